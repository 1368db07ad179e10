/*
 * Holds one stored refund row: amounts split into total, discount, merchant and buyer parts, a
 * settlement fee, status and entry codes, and links to order, transaction, merchant, user and
 * store ids. payEntry and status are primitive bytes, so an unset value reads 0, not null.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderRefund {
    private BigDecimal refundAmount;

    private byte payEntry;

    private BigDecimal settlementRefundFee;

    private byte status;

    private Date updateTime;

    private BigDecimal refundDiscountAmount;

    private BigDecimal refundMerchantAmount;

    private BigDecimal refundBuyerAmount;

    private Date createTime;

    private Date refundTime;

    private Long id;

    private Long orderId;

    private Long orderTranscationId;

    private Long merchantId;

    private Long merchantUserId;

    private Long storeId;

    private String refundOrderNumber;
}
