/*
 * Carries the fields of a refund call on the cjpay channel, on top of what BaseRequest holds. Bean
 * Validation annotations bound lengths and amounts, Swagger annotations describe each field, and
 * Lombok generates the accessors, equals, hashCode and toString.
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
 * @Description 退款请求
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class RefundRequest extends BaseRequest {

    /**
     * Length only caps the size and accepts null, so these annotations allow outOrderNumber and
     * transactionNumber to both be null.
     */
    @Length(max = 32, message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号", value = "外部订单编号与交易单号必须传入一个")
    private String outOrderNumber;

    @Length(max = 32, message = "transactionNumber不能超过32个字符")
    @ApiModelProperty(name = "交易单号", value = "交易单号与订单编号必须传入一个")
    private String transactionNumber;

    /**
     * NotNull rejects only null, so an empty string still passes.
     */
    @NotNull(message = "outRefundNumber必须传入，请传入outRefundNumber后重试")
    @ApiModelProperty(name = "外部退款单号", value = "外部退款单号", required = true)
    private String outRefundNumber;

    @Length(max = 32, message = "refundDesc不能超过32个字符")
    @ApiModelProperty(name = "退款原因", value = "退款原因")
    private String refundDesc;

    /**
     * Both bounds are inclusive: 0.01 and 999999.99 pass, while 0.00 and 1000000.00 fail. This
     * refund ceiling is ten times the transactionFee ceiling in UnifiedOrderRequest.
     */
    @NotNull(message = "transactionFee必须传入，请传入transactionFee后重试")
    @DecimalMax(value = "999999.99", message = "transactionFee不能超过999999.99")
    @DecimalMin(value = "0.01", message = "transactionFee不能小于0.01")
    @ApiModelProperty(name = "需要发起退款交易的交易金额", value = "需要发起退款交易的交易金额，单位：元", required = true)
    private BigDecimal transactionFee;

    @NotNull(message = "refundFee必须传入，请传入refundFee后重试")
    @DecimalMax(value = "999999.99", message = "refundFee不能超过999999.99")
    @DecimalMin(value = "0.01", message = "refundFee不能小于0.01")
    @ApiModelProperty(name = "需要发起退款的金额", value = "需要发起退款的金额，单位：元", required = true)
    private BigDecimal refundFee;

}
