package com.brivitra.merchant.qrcodepay.pay.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;

/**
 * 付款码支付请求参数
 */
@Data
public class MicropayCommon {

    /**
     * 商户应用id
     */
    @NotNull(message = "{appid.null}")
    @Size(message = "{appid.size}", max = 32, min = 0)
    private String appid;

    /**
     * 商户签名
     */
    @NotNull(message = "{sign.null}")
    @Size(message = "{sign.size}", max = 64, min = 0)
    private String sign;

    /**
     * 随机字符串
     */
    @NotNull(message = "{nonce_str.null}")
    @Size(message = "{nonce_str.size}", max = 32, min = 32)
    private String nonce_str;

    /**
     * 版本号
     */
    @NotNull(message = "{version.null}")
    @Size(message = "{version.size}", max = 8, min = 0)
    private String version;

    /**
     * 用户的openId
     */
    @Size(message = "{openid.size}", max = 32, min = 0)
    private String openid;

    /**
     * 组织id
     */
    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    /**
     * 系统商户号
     */
    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;

    /**
     * 外部商户号
     */
    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;

    /**
     * 商户唯一订单号
     */
    @NotNull(message = "{out_trade_no.null}")
    @Size(message = "{out_trade_no.size}", max = 32, min = 8)
    private String out_trade_no;

    /**
     * 商户订单金额(分)
     */
    @NotNull(message = "{total_amount.null}")
    @DecimalMin(message = "{total_amount.decimalMin}", value = "0")
    @DecimalMax(message = "{total_amount.decimalMax}", value = "9999999")
    private Integer total_amount;

    /**
     * 不可优惠金额(分)
     */
    @DecimalMin(message = "{un_discountable_amount.decimalMin}", value = "0")
    private Integer un_discountable_amount;

    /**
     * 付款码
     */
    @Size(message = "{auth_code.size}", max = 128, min = 0)
    private String auth_code;

    /**
     * 支付方式
     */
    @Size(message = "{pay_type.size}", max = 2, min = 0)
    private String pay_type;

    /**
     * 预授权商户冻结订单号
     */
    @Size(message = "{out_auth_order_no.size}", max = 64, min = 0)
    private String auth_order_no;

    /**
     * 预授权支付模式
     */
    @Size(message = "预授权支付模式长度有误", max = 32, min = 0)
    private String auth_confirm_mode;

    /**
     * 刷脸调用的标识
     */
    @Size(message = "刷脸调用的标识长度有误", max = 128, min = 0)
    private String zim_id;

    /**
     * 商品或支付单简要描述
     */
    @Size(message = "{body.size}", max = 32, min = 0)
    private String body;

    /**
     * 商品名称明细列表
     */
    @Size(message = "{detail.size}", max = 8192, min = 0)
    private String detail;

    /**
     * 附加数据
     */
    @Size(message = "{attach.size}", max = 256, min = 0)
    private String attach;

    /**
     * 备注信息
     */
    @Size(message = "{note.size}", max = 128, min = 0)
    private String note;

    /**
     * 支付方式检索项
     */
    private Long searchIndex;
}
