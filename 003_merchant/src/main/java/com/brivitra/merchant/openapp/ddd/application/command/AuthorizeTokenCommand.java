/*
 * Serializable record tying access and refresh tokens, their expiry times, code and scope to
 * merchant, store and user ids, with a numeric openId.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AuthorizeTokenCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date accessExpiresTime;
    private String accessToken;
    private String code;
    private Date createTime;
    private Long id;
    private Long merchantId;
    private Long merchantUserId;
    private Long openId;
    private Date refreshExpiresTime;
    private String refreshToken;
    private String scope;
    private Long storeId;
    private Long storeUserId;
}
