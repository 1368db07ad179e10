/*
 * Carries the fields of a unified order call on the cjpay channel beyond those in BaseRequest. The
 * payer, description, payment entry, external order number and amount are NotNull. Detail,
 * callback URL, sub-merchant fields and payType are optional and are either length-capped or
 * unconstrained. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

/**
 * @Description 统一下单请求
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class UnifiedOrderRequest extends BaseRequest {

    @NotNull(message = "body必须传入，请传入body后重试")
    @Length(max = 32, message = "body不能超过32个字符")
    @ApiModelProperty(name = "商品描述", value = "商品描述，交易必要字段", required = true)
    private String payerId;

    @NotNull(message = "body必须传入，请传入body后重试")
    @Length(max = 32, message = "body不能超过32个字符")
    @ApiModelProperty(name = "商品描述", value = "商品描述，交易必要字段", required = true)
    private String body;

    /**
     * A boxed Byte lets a missing value stay null so that NotNull can catch it; the value is not
     * range-checked against the listed entries.
     */
    @NotNull(message = "payEntry必须传入，请传入payEntry后重试")
    @ApiModelProperty(name = "支付入口", value = "支付入口，0：微信；1：支付宝；3：翼支付；", required = true)
    private Byte payEntry;

    @NotNull(message = "outOrderNumber必须传入，请传入outOrderNumber后重试")
    @Length(max = 32, message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号", value = "外部订单编号", required = true)
    private String outOrderNumber;

    /**
     * Both bounds are inclusive: 0.01 and 99999.99 pass, while 100000.00 fails.
     */
    @NotNull(message = "transactionFee必须传入，请传入transactionFee后重试")
    @DecimalMax(value = "99999.99", message = "transactionFee不能超过99999.99")
    @DecimalMin(value = "0.01", message = "transactionFee不能小于0.01")
    @ApiModelProperty(name = "发起交易的金额", value = "发起交易的金额，单位：元", required = true)
    private BigDecimal transactionFee;

    @Length(max = 1024, message = "detail不能超过1024个字符")
    @ApiModelProperty(name = "商品详情", value = "商品详情，非必要参数，用于区分商品详情，如需适用官方卡券必须根据官方要求进行转换")
    private String detail;

    /**
     * Capped at 1024 characters but nullable, and its format is not checked here.
     */
    @Length(max = 1024, message = "callbackUrl不能超过1024个字符")
    @ApiModelProperty(name = "支付交易通知地址", value = "支付交易通知地址，根据策略推送，10/10/30/180/1800/1800/1800/1800/3600(秒)")
    private String callbackUrl;

    /**
     * Like subOpenId and spbillCreateIp, this field has no constraint, so null and any length
     * pass.
     */
    @ApiModelProperty(name = "子商户appid", value = "应该只有微信通道使用，子商户appid")
    private String subAppid;

    @ApiModelProperty(name = "子商户用户标识", value = "子商户用户标识，应该只有微信通道使用，服务商模式下的子商户的用户标识，服务商模式下的小程序的用户标识")
    private String subOpenId;

    @ApiModelProperty(name = "收银台终端ip", value = "收银台终端ip")
    private String spbillCreateIp;

    /**
     * Has no constraints, so null or any byte value passes validation.
     */
    private Byte payType;
}
