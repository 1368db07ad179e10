/*
 * Request form for creating a card order, checked with Bean Validation. All four fields are
 * required, and the openid must be exactly 28 characters. totalFee is in fen and runs from 1 to
 * 20,000,000, which is 200,000 yuan.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import lombok.Data;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for these fields.
 */
@Data
public class CreateWxCardOrderForm {

    /**
     * 商户id
     */
    @NotNull
    private Long merchantId;

    /**
     * 卡券加密
     */
    @NotNull
    private String encryptCode;

    /**
     * 用户openid
     */
    @NotNull
    @Size(min=28,max=28,message = "openid长度为28位")
    private String openId;

    /**
     * 支付金额（单位：分）
     */
    @NotNull
    @Min(value = 1, message = "订单金额不得小于1分钱")
    @Max(value = 20000000, message = "订单金额不得超过20万元")
    private Integer totalFee;

}
