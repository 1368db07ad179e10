/*
 * Serializable holder of token fields and error code and message; all six fields are strings,
 * including expiresIn.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FindAccessTokenCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accessToken;
    private String errCode;
    private String errMsg;
    private String expiresIn;
    private String openid;
    private String refreshToken;
}
