/*
 * Holds one stored payment record's full field set: BigDecimal amounts, currencies, rates, Date
 * timestamps and long text columns such as fund bill and voucher lists. It extends
 * AutoOrderAliPay, and Lombok @Data builds equals and hashCode from this class's own fields only,
 * since callSuper is left at its default.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderAliPayWithBLOBs extends AutoOrderAliPay {
    /**
     * Shadows the parent's id, so getId and setId on this type use this field and leave
     * AutoOrderAliPay's id untouched.
     */
    private Long id;

    private Long orderId;

    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long aliIsvId;

    private String tradeNo;

    private String buyerLogonId;

    private BigDecimal totalAmount;

    private BigDecimal receiptAmount;

    private BigDecimal buyerPayAmount;

    private BigDecimal pointAmount;

    private BigDecimal invoiceAmount;

    private BigDecimal cardBalance;

    private String storeName;

    private String buyerUserId;

    private String discountGoodsDetail;

    private String fundBillList;

    private Date createTime;

    private Date updateTime;

    private BigDecimal mdiscountAmount;

    private BigDecimal discountAmount;

    private String tradeStatus;

    private String transCurrency;

    private String settleCurrency;

    private String payCurrency;

    private BigDecimal settleAmount;

    private BigDecimal payAmount;

    private BigDecimal settleTransRate;

    private BigDecimal transPayRate;

    private BigDecimal chargeAmount;

    private Date gmtPayment;

    private Date sendPayDate;

    private String storeId;

    private String terminalId;

    private String voucherDetailList;

    private String chargeFlags;

    private String businessParams;

    private String settlementId;

    private String authTradePayMode;

    private String buyerUserType;
}
