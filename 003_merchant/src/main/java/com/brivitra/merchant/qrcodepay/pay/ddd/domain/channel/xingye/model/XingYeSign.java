/*
 * Holds one merchant's signing credentials for the channel: the app id, the secret and mch_id, set
 * only by the constructor and read through Lombok getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

@Getter
public class XingYeSign extends Entity<XingYeSignId> {


	private String customerAppId;

    private String customerSecret;


	private String mch_id;


    public XingYeSign(String customerAppId, String customerSecret, String mch_id) {
        this.customerAppId = customerAppId;
        this.customerSecret = customerSecret;
        this.mch_id = mch_id;
    }
}
