/*
 * Holds the inputs of a unified collection order as a Command, mixing typed ids and Money with
 * plain strings. The explicit constructor stops @Data from adding a no-argument one, so this
 * thirteen-value constructor is the only way to build one. Fields it does not take stay null until
 * set through the setters @Data generates: storeId, appid, nonceStr, sign, merchantNo,
 * outMerchantNo, version, attach, note, openId and orgId.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import lombok.Data;

/**
 * @Description 统一收款下单
 */
@Data
public class UnifiedPayCommand implements Command {
    /**
     *商户门店Id
     */
    private StoreId storeId;
    /**
     *商户Id
     */
    private MerchantId merchantId;
    /**
     *商户主体
     */
    private MerchantUserId merchantUserId;
    /**
     *收银终端
     */
    private PayTerminal payTerminal;
    /**
     *服务商应用ID
     */
    private String appid;
    /**
     *随机字符串
     */
    private String nonceStr;
    /**
     *签名
     */
    private String sign;
    /**
     *服务商户号
     */
    private String merchantNo;
    /**
     *商户应用号
     */
    private String outMerchantNo;
    /**
     *接口版本号
     */
    private String version;
    /**
     *订单总金额
     */
    private Money totalAmount;
    /**
     *商品描述
     */
    private String body;
    /**
     *商品详情
     */
    private String detail;
    /**
     *附加数据
     */
    private String attach;
    /**
     *订单备注
     */
    private String note;
    /**
     * 系统订单号
     */
    private String outTradeNo;
    /**
     *支付宝同步通知地址
     */
    private String returnUrl;
    /**
     *用户标识 公众号下单必传
     */
    private String openId;
    /**
     *二级商户AppId
     */
    private String subAappid;
    /**
     *二级商户openId
     */
    private String subOpenId;
    /**
     *支付类型
     */
    private PayEntry payEntry;
    /**
     * 小程序appid
     */
    private String payerId;
    /**
     * 终端ip
     */
    private String spbillCreateIp;
    /**
     * 渠道机构号
     */
    private String orgId;

    /**
     * Nothing is checked, so any argument may be null. Parameters do not follow field order:
     * merchantUserId comes before merchantId, and outTradeNo is last. Swapping the typed ids fails
     * to compile, but swapping any of the eight String parameters, body through outTradeNo,
     * compiles and silently misassigns the values.
     */
    public UnifiedPayCommand(MerchantUserId merchantUserId, MerchantId merchantId, PayTerminal payTerminal, PayEntry payEntry, Money totalAmount, String body, String detail, String returnUrl, String subAappid, String subOpenId, String payerId, String spbillCreateIp,String outTradeNo){
        this.merchantUserId = merchantUserId;
        this.merchantId = merchantId;
        this.payTerminal = payTerminal;
        this.payEntry = payEntry;
        this.totalAmount = totalAmount;
        this.body = body;
        this.detail = detail;
        this.returnUrl = returnUrl;
        this.subAappid = subAappid;
        this.subOpenId = subOpenId;
        this.payerId = payerId;
        this.spbillCreateIp = spbillCreateIp;
        // The caller supplies the system order number; it is not generated here.
        this.outTradeNo = outTradeNo;
    }

}
