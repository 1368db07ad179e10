package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

/**
 * A WeChat user's openid, as given to a mini-program payment.
 */
@Data
public class OpenId {
    private String openid;

    public OpenId() {
    }

    public OpenId(String openid) {
        this.openid = openid;
    }
}
