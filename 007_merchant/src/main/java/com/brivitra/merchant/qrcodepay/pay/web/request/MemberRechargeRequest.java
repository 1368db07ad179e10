/*
 * Holds the input for a member recharge paid with a scanned payment code; bean validation
 * annotations require the user and member IDs, a payment code and a pay type of 0 or 1, and keep
 * any custom amount positive, while Swagger annotations document the fields.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import org.hibernate.validator.constraints.NotEmpty;

@ApiModel(value = "充值请求参数")
@Setter
@Getter
public class MemberRechargeRequest {

    @NotNull(message = "商户用户ID不能为空")
    @ApiModelProperty(value = "商户用户ID", required = true)
    private Long merchantUserId;
    @NotNull(message = "要充值的会员ID不能为空")
    @ApiModelProperty(value = "要充值的会员ID", required = true)
    private Long memberId;
    /**
     * By the documented values, -1 or an absent value means a custom recharge without a rule.
     */
    @ApiModelProperty(value = "充值规则ID", allowableValues = "-1 - 自定义充值，无规则（不传也可以）")
    private Long rechargeRuleId;
    /**
     * Zero is rejected and 0.01 accepted; a null amount still passes, since no NotNull is
     * declared.
     */
    @DecimalMin(value = "0", inclusive = false, message = "充值金额必须大于0")
    @ApiModelProperty(value = "自定义充值金额", allowableValues = "大于0的实数")
    private BigDecimal customRechargeAmount;
    @NotEmpty(message = "付款码必须提供")
    @ApiModelProperty(value = "付款码", required = true)
    private String authCode;
    /**
     * Only 0 and 1 pass the range checks, so 2 and -1 both fail with the same message.
     */
    @NotNull(message = "支付类型必须传入")
    @Min(value = 0, message = "不兼容的支付类型")
    @Max(value = 1, message = "不兼容的支付类型")
    @ApiModelProperty(value = "支付类型，目前只支持 0 - 微信，1 - 支付宝", allowableValues = "0 - 微信，1 - 支付宝", required = true)
    private Integer payType;
    private Integer payTerminal;
    @ApiModelProperty(value = "商户自定义的扫码终端设备号", notes = "方便追溯到扫码终端")
    private String deviceInfo;

}
