/*
 * Holds one stored refund record's fields: BigDecimal refund amounts, dates, currency and text
 * columns such as refund detail and fund-change data, tied to a refund through orderRefundId. It
 * extends AutoOrderAliRefund; its own id field shadows the parent's, so the Lombok accessors here
 * use this class's copy.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderAliRefundWithBLOBs extends AutoOrderAliRefund {
    private String tradeNo;

    private String buyerLogonId;

    private String fundChange;

    private String storeName;

    private String buyerUserId;

    private BigDecimal sendBackFee;

    private Date createTime;

    private Date updateTime;

    private String refundDetailItemList;

    private BigDecimal refundFee;

    private String refundCurrency;

    private Date gmtRefundPay;

    private String refundPresetPaytoolList;

    private String refundSettlementId;

    private BigDecimal refundChargeAmount;

    private BigDecimal presentRefundBuyerAmount;

    private BigDecimal presentRefundDiscountAmount;

    private BigDecimal presentRefundMdiscountAmount;

    private Long id;

    private Long orderRefundId;

    private BigDecimal payAmount;
}
