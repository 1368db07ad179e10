package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.FundBillRes;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * 刷新交易状态接口返回值
 *
 */
@Data
public class RefreshResponse extends BaseResponse {

    /**
     * 交易状态
     */
    @NotNull(message = "status未返回")
    @ApiModelProperty(name = "交易状态",value = "交易状态，1：待支付；2：支付中；3：支付成功；4：支付失败；5：取消；6：关闭",required = true)
    private String status;

    /**
     * 支付时间
     */
    @ApiModelProperty(name = "支付时间",value = "支付时间，格式yyyy-MM-dd HH:mm:ss")
    private String payTime;

    /**
     * 发起交易的金额
     */
    @NotNull(message = "transactionFee未返回")
    @DecimalMax(value = "999999.99", message = "transactionFee不能超过999999.99")
    @ApiModelProperty(name = "发起交易的金额",value = "发起交易的金额，单位：元" , required = true)
    private BigDecimal transactionFee;

    /**
     * 优惠金额
     */
    @DecimalMax(value = "999999.99", message = "discountFee不能超过999999.99")
    @ApiModelProperty(name = "优惠金额",value = "优惠金额")
    private BigDecimal discountFee;

    /**
     * 用户实际付款金额
     */
    @DecimalMax(value = "999999.99", message = "realPayFee不能超过999999.99")
    @ApiModelProperty(name = "用户实际付款金额",value = "用户实际付款金额")
    private BigDecimal realPayFee;

    /**
     * 商户到账金额
     */
    @DecimalMax(value = "999999.99", message = "paidInFee不能超过999999.99")
    @ApiModelProperty(name = "商户到账金额",value = "商户到账金额")
    private BigDecimal paidInFee;

    /**
     * 用户标识
     */
    @ApiModelProperty(name = "用户标识",value = "用户标识，微信的openid、支付宝的userid")
    private String payerId;

    /**
     * 支付入口
     */
    @NotNull(message = "payEntry未返回")
    @ApiModelProperty(name = "支付入口",value = "支付入口，0：微信支付；1：支付宝；3：翼支付；",required = true)
    private Byte payEntry;

    /**
     * 外部订单编号
     */
    @NotNull(message = "outOrderNumber未返回")
    @Length(max = 32,message = "outOrderNumber不能超过32个字符")
    @ApiModelProperty(name = "外部订单编号",value = "外部订单编号",required = true)
    private String outOrderNumber;

    /**
     * 交易单号
     */
    @NotNull(message = "transactionNumber未返回")
    @Length(max = 32,message = "transactionNumber不能超过32个字符")
    @ApiModelProperty(name = "交易单号",value = "交易单号",required = true)
    private String transactionNumber;

    /**
     * 优惠列表
     */
    @ApiModelProperty(name = "优惠列表",value = "包含平台优惠和商户优惠")
    private List<FundBillRes> fundBillList;

}
