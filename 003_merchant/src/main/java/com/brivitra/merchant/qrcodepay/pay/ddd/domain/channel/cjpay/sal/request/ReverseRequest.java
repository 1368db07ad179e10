/*
 * Names the order that a reversal call on the cjpay channel targets, on top of BaseRequest, with
 * Lombok-generated accessors and value methods.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

/**
 * @Description 逆向请求
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ReverseRequest extends BaseRequest {

    /**
     * Each identifier has only a 32-character cap, which a null value passes.
     */
    @Length(max = 32, message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号", value = "外部订单编号与交易单号必须传入一个")
    private String outOrderNumber;

    @Length(max = 32, message = "transactionNumber不能超过32个字符")
    @ApiModelProperty(name = "交易单号", value = "交易单号与外部订单编号必须传入一个")
    private String transactionNumber;

}
