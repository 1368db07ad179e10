/*
 * Flat record of one payment order, carrying store, staff, QR code, refund and amount columns side
 * by side. payOrderInfo regroups it into an OrderPayInfo that nests a PayInfo and a RefundInfo.
 * Along the way, Byte codes become enums and the order and refund amounts become doubles.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderPay {

    private Long id;

    private String orderNumber;

    private String storeName;

    private String storeStaff;

    private String qrcodeName;

    private String attach;

    private BigDecimal orderAmount;

    private Byte status;

    private Byte payType;

    private Byte payWay;

    private Byte payTerminal;

    private String payChannelName;

    private Date payTime;

    private Date orderCreateTime;

    private BigDecimal refundAmount;

    private Date refundTime;

    private BigDecimal realPayAmount;

    private BigDecimal discountAmount;

    private BigDecimal paidInAmount;

    private String outTradeNo;

    private String note;

    public OrderPayInfo payOrderInfo(){
        // A null orderAmount becomes 0.0, and a null code becomes a null enum rather than a
        // lookup. Each code is widened with intValue first, so payType 1 is looked up as
        // PayType.ofValue(1). payTerminal passes through as a raw Byte.
        PayInfo payInfo = new PayInfo(new PayOrderId(id),
                orderNumber,
                orderAmount == null ? 0.0 :orderAmount.doubleValue(),
                payType == null ? null : PayType.ofValue(payType.intValue()),
                payWay == null ? null : PayWay.ofValue(payWay.intValue()),
                status == null ? null : PayOrderStatus.ofValue(status.intValue()),
                payTime,
                orderCreateTime,
                payTerminal,
                payChannelName);
        // A missing refund amount reads as 0.0, while refundTime may stay null.
        RefundInfo refundInfo = new RefundInfo(refundAmount != null ? refundAmount.doubleValue() : 0.0, refundTime);
        // realPayAmount, discountAmount and paidInAmount stay BigDecimal, unlike orderAmount and
        // refundAmount, which were converted to double.
        return new OrderPayInfo(id, storeName, storeStaff, qrcodeName, attach, payInfo, refundInfo, realPayAmount, discountAmount, paidInAmount, outTradeNo, note);
    }

}
