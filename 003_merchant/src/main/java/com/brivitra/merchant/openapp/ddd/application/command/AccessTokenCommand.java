/*
 * Serializable set of four strings, appid, code, scope and secret, with Lombok getters and
 * setters.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AccessTokenCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String code;
    private String scope;
    private String secret;
}
