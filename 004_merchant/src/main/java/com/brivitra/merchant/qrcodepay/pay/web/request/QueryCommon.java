package com.brivitra.merchant.qrcodepay.pay.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 订单查询请求参数
 */
@Data
public class QueryCommon {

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
    @Size(message = "{out_trade_no.size}", max = 32, min = 0)
    private String out_trade_no;

    /**
     * 平台订单号
     */
    @Size(message = "{trade_id.size}", max = 32, min = 0)
    private String trade_id;
}
