/*
 * Models a refund query reply from the cjpay channel, adding a refund status, four amounts in yuan
 * and four identifiers of up to 32 characters to the fields of BaseResponse. The constraint
 * annotations only take effect when a Bean Validation validator is run on an instance, for example
 * right after the reply is deserialized.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;
import org.hibernate.validator.constraints.Length;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for the fields declared here.
 */
@Data
public class RefundRefreshResponse extends BaseResponse {
    /**
     * 退款状态：1 待退款 2 退款中 3 退款成功 4 退款失败 5 取消 6 关闭
     */
    @NotNull(message = "status未返回")
    @ApiModelProperty(name = "交易状态", value = "交易状态，1：待退款；2：退款中；3：退款成功；4：退款失败；5：取消；6：关闭", required = true)
    private String status;

    /**
     * Required, and inclusive bounds apply: 0.01 and 999999.99 pass, while 0.00 or 1000000.00 fail
     * validation.
     */
    @NotNull(message = "refundFee未返回")
    @DecimalMax(value = "999999.99", message = "refundFee不能超过999999.99")
    @DecimalMin(value = "0.01", message = "refundFee不能小于0.01")
    @ApiModelProperty(name = "需要发起退款的金额", value = "需要发起退款的金额，单位：元", required = true)
    private BigDecimal refundFee;

    @DecimalMax(value = "999999.99", message = "refundDiscountFee不能超过999999.99")
    @ApiModelProperty(name = "扣除退款的优惠金额", value = "扣除退款的优惠金额")
    private BigDecimal refundDiscountFee;

    /**
     * Same rules as refundDiscountFee: nullable, upper bound only.
     */
    @DecimalMax(value = "999999.99", message = "refundRealPayFee不能超过999999.99")
    @ApiModelProperty(name = "扣除实际实付的金额", value = "扣除实际实付的金额")
    private BigDecimal refundRealPayFee;

    /**
     * Same rules as refundDiscountFee: nullable, upper bound only.
     */
    @DecimalMax(value = "999999.99", message = "refundPaidInFee不能超过999999.99")
    @ApiModelProperty(name = "扣除商户实际收款金额", value = "扣除商户实际收款金额")
    private BigDecimal refundPaidInFee;

    /**
     * 外部订单编号
     */
    @Length(max = 32, message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号", value = "外部订单编号")
    private String outOrderNumber;

    /**
     * 交易单号
     */
    @Length(max = 32, message = "transactionNumber不能超过32个字符")
    @ApiModelProperty(name = "交易单号", value = "交易单号")
    private String transactionNumber;

    /**
     * 外部退款单号
     */
    @Length(max = 32, message = "outRefundNumber不能超过32个字符")
    @ApiModelProperty(name = "外部退款单号", value = "外部退款单号")
    private String outRefundNumber;

    /**
     * 退款交易单号
     */
    @Length(max = 32, message = "refundTransactionNumber不能超过32个字符")
    @ApiModelProperty(name = "退款交易单号", value = "退款交易单号")
    private String refundTransactionNumber;
}
