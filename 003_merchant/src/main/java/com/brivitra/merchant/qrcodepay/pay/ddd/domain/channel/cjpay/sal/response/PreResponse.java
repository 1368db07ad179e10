package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * 预支付接口返回值
 *
 */
@Data
public class PreResponse extends BaseResponse {

    /**
     * 交易单号
     */
    @NotNull(message = "transactionNumber未返回")
    @ApiModelProperty(name = "交易单号",value = "交易单号",required = true)
    private String transactionNumber;

    /**
     * 支付URL
     */
    @NotNull(message = "paymentUrl未返回")
    @ApiModelProperty(name = "支付URL",value = "支付URL",required = true)
    private String paymentUrl;

    /**
     * 商品描述
     */
    @NotNull(message = "body未返回")
    @Length(max = 32,message = "body不能超过32个字符")
    @ApiModelProperty(name = "商品描述",value = "商品描述",required = true)
    private String body;

    /**
     * 支付入口
     */
    @NotNull(message = "payEntry必须传入，请传入payEntry后重试")
    @ApiModelProperty(name = "支付入口",value = "支付入口，0：微信；1：支付宝；3：翼支付；",required = true)
    private Byte payEntry;

    /**
     * 外部订单编号
     */
    @NotNull(message = "outOrderNumber未返回")
    @Length(max = 32,message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号",value = "外部订单编号",required = true)
    private String outOrderNumber;

    /**
     * 金额
     */
    @NotNull(message = "transactionFee未返回")
    @DecimalMax(value = "999999.99", message = "transactionFee不能超过999999.99")
    @DecimalMin(value = "0.01", message = "transactionFee不能小于0.01")
    @ApiModelProperty(name = "发起交易的金额",value = "发起交易的金额，单位：元",required = true )
    private BigDecimal transactionFee;

    /**
     * 商品详情
     */
    @Length(max = 1024,message = "detail不能超过1024个字符")
    @ApiModelProperty(name = "商品详情",value = "商品详情")
    private String detail;

    /**
     * 重定向地址
     */
    @Length(max = 1024,message = "redirectUrl不能超过1024个字符")
    @ApiModelProperty(name = "重定向地址",value = "重定向地址，支付完成后重定向回请求方")
    private String redirectUrl;

    /**
     * 支付交易通知地址
     */
    @Length(max = 1024,message = "callbackUrl不能超过1024个字符")
    @ApiModelProperty(name = "支付交易通知地址",value = "支付交易通知地址，根据策略推送，10/10/30/180/1800/1800/1800/1800/3600(秒)")
    private String callbackUrl;

}
