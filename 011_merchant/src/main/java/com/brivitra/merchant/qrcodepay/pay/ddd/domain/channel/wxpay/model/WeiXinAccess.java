/*
 * Carries the payer identifiers for a WeChat mini-program batch order: the main openid, the
 * sub-merchant openid and the sub-merchant app id. The getters and setters are written by hand, so
 * Lombok's @Data does not generate those and keeps only equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description 微信小程序批量下单接入对象
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WeiXinAccess {

    /**
     * openid
     */
    private String openid;

    /**
     * 子商户openid
     */
    private String subOpenid;

    /**
     * 子商户公众帐号ID
     */
    private String subAppid;

    public String getOpenid() {
        return openid;
    }

    public String getSubOpenid() {
        return subOpenid;
    }

    public String getSubAppid() {
        return subAppid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSubOpenid(String subOpenid) {
        this.subOpenid = subOpenid;
    }

    public void setSubAppid(String subAppid) {
        this.subAppid = subAppid;
    }


}
