/*
 * Lombok data holder for three strings: appid, code and secret.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class Oauth2Common {
    private String appid;

    private String code;

    private String secret;
}
