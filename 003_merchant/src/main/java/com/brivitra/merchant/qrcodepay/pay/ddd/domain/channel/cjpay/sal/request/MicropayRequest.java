/*
 * Describes a payment charged with the payer's authorization code, sent with the amount, order
 * number, description and terminal IP on top of the inherited signing fields. The annotations
 * check presence, length and the amount range, but not the content of the strings.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@Data
public class MicropayRequest extends BaseRequest {

    @NotNull(message = "payEntry必须传入，请传入payEntry后重试")
    @ApiModelProperty(name = "支付入口",value = "支付入口，0：微信支付；1：支付宝；3：翼支付；",required = true)
    private Byte payEntry;

    @NotNull(message = "body必须传入，请传入body后重试")
    @Length(max = 32,message = "body不能超过32个字符")
    @ApiModelProperty(name = "商品描述",value = "商品描述，交易必要字段",required = true)
    private String body;

    @NotNull(message = "authCode必须传入，请传入authCode后重试")
    @Length(max = 32,message = "authCode不能超过32个字符")
    @ApiModelProperty(name = "用户授权码",value = "用户授权码",required = true)
    private String authCode;

    @NotNull(message = "outOrderNumber必须传入，请传入outOrderNumber后重试")
    @Length(max = 32,message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号",value = "外部订单编号",required = true)
    private String outOrderNumber;


    /**
     * Both bounds are inclusive by default, so 0.01 and 99999.99 pass, while 0.009 and 100000.00
     * fail. The amount is in yuan.
     */
    @NotNull(message = "transactionFee必须传入，请传入transactionFee后重试")
    @DecimalMax(value = "99999.99",message = "transactionFee不能超过99999.99")
    @DecimalMin(value = "0.01",message = "transactionFee不能小于0.01")
    @ApiModelProperty(name = "发起交易的金额",value = "发起交易的金额，单位：元",required = true)
    private BigDecimal transactionFee;


    @NotNull(message = "spbillCreateIp必须传入，请传入spbillCreateIp后重试")
    @Length(max = 32,message = "spbillCreateIp不能超过32个字符")
    @ApiModelProperty(name = "收银台终端ip",value = "收银台终端ip",required = true)
    private String spbillCreateIp;

    /**
     * This field is optional: null passes, and a string longer than 1024 characters fails.
     */
    @Length(max = 1024,message = "detail不能超过1024个字符")
    @ApiModelProperty(name = "商品详情",value = "商品详情，非必要参数，用于区分商品详情，如需适用官方卡券必须根据官方要求进行转换")
    private String detail;

    /**
     * The field has no constraint. Its API description says a missing value defaults to polling
     * being needed.
     */
    @ApiModelProperty(name = "是否需要支付中状态轮询",value = "是否需要支付中状态轮询 0-不需要 1-需要 不传默认需要")
    private Integer needQuery;
}
