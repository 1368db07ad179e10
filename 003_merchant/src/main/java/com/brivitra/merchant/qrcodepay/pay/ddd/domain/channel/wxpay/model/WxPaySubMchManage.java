/*
 * Holds one WeChat Pay sub-merchant number as an entity identified by a WxPayServiceProviderId;
 * Lombok @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxPayServiceProviderId;
import lombok.Data;

@Data
public class WxPaySubMchManage extends Entity<WxPayServiceProviderId> {

    /** 微信子商户号*/
    private String microMchId;

    public WxPaySubMchManage(String microMchId) {
        this.microMchId = microMchId;
    }

    /**
     * Leaves microMchId null until the generated setter assigns it.
     */
    public WxPaySubMchManage(){
    }

}
