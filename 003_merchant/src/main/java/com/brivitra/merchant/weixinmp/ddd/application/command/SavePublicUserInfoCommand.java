/*
 * Serializable command pairing an authorization code with a merchant id; Lombok supplies the
 * accessors and an empty constructor.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SavePublicUserInfoCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String authCode;
    private Long merchantId;

}
