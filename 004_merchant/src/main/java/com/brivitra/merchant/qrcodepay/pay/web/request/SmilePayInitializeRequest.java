/*
 * Holds request parameters including amount, device, identity, store and contact fields, and
 * inherits further fields from Request. Only org_id, merchant_no and out_merchant_no carry
 * constraints, each capped at 128 characters; the other fields are unchecked here. total_amount is
 * a BigDecimal, not an Integer as in QrcodepayCommon.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import java.math.BigDecimal;

import javax.validation.constraints.Size;

@Data
public class SmilePayInitializeRequest extends Request {

    /**
     * 组织id
     */
    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    /**
     * 系统商户号
     */
    @Size(message = "{merchant_no.size}" ,max = 128, min = 0)
    private String merchant_no;

    /**
     * 外部商户号
     */
    @Size(message = "{out_merchant_no.size}" ,max = 128, min = 0)
    private String out_merchant_no;

    /**
     * 商户订单总金额
     */
    private BigDecimal total_amount;

    /**
     * 设备编号
     */
    private String device_num;

    /**
     * 身份证号
     */
    private String cert_no;

    /**
     * 姓名
     */
    private String cert_name;

    /**
     * 场景类型
     */
    private String biz_type;

    /**
     * 门店编码
     */
    private String store_code;

    /**
     * 支付宝门店编码
     */
    private String alipay_store_code;

    /**
     * 手机号
     */
    private String phone_number;

    /**
     * 元信息
     */
    private String metainfo;

}
