package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 支付宝详情
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AliOrderResponse {

    /** 支付宝订单号 */
    private String tradeNo;
    /** 买家支付宝账号 */
    private String buyerLogonId;
    /** 订单总金额 */
    private BigDecimal totalAmount;
    /** 实收金额 */
    private BigDecimal receiptAmount;
    /** 用户付款金额 */
    private BigDecimal buyerPayAmount;
    /** 积分抵扣金额 */
    private BigDecimal pointAmount;
    /** 可开发票金额 */
    private BigDecimal invoiceAmount;
    /** 门店名称 */
    private String storeName;
}
