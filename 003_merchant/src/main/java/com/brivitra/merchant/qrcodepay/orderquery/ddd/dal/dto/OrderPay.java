/*
 * Holds one flat order-and-payment row, with enum codes kept as Byte, and converts it to the
 * nested OrderPayInfo form. payOrderInfo groups the payment fields into a PayInfo and the refund
 * fields into a RefundInfo, and copies the rest across unchanged.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderPay {
    private Long id;

    /**
     * 订单编号
     */
    private String orderNumber;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 门店员工姓名
     */
    private String storeStaff;

    /**
     * 收款码名称
     */
    private String qrcodeName;

    /**
     * 附加
     */
    private String attach;

    /**
     * 订单金额(元)
     */
    private BigDecimal orderAmount;

    /**
     * 订单状态
     */
    private Byte status;

    /**
     * 支付类型
     */
    private Byte payType;

    /**
     * 支付方式
     */
    private Byte payWay;

    /**
     * 付款时间
     */
    private Date payTime;

    /**
     * 订单创建时间
     */
    private Date orderCreateTime;

    /**
     * 退款金额(元)
     */
    private BigDecimal refundAmount;

    /**
     * 退款时间
     */
    private Date refundTime;

    /**
     * 实收金额(元)
     */
    private BigDecimal realPayAmount;

    /**
     * 优惠金额(元)
     */
    private BigDecimal discountAmount;

    /**
     * 应收金额(元)
     */
    private BigDecimal paidInAmount;

    /**
     * 交易单号
     */
    private String outTradeNo;

    /**
     * 备注
     */
    private String note;

    /**
     * Requires id and orderAmount to be non-null, since both are unboxed here. The other
     * BigDecimal amounts pass through as they are.
     */
    public OrderPayInfo payOrderInfo() {
        // Each Byte code is widened to an Integer and resolved through ofValue. A null code stays
        // null instead, so a null payWay gives a PayInfo with no pay way.
        PayInfo payInfo = new PayInfo(new PayOrderId(this.id.longValue()), orderNumber, orderAmount.doubleValue(),
                payType == null ? null : PayType.ofValue(Integer.valueOf(payType.byteValue())),
                this.payWay == null ? null : PayWay.ofValue(Integer.valueOf(this.payWay.byteValue())),
                this.status == null ? null : PayOrderStatus.ofValue(Integer.valueOf(this.status.byteValue())), payTime, orderCreateTime);

        // A missing refund amount becomes 0, so an unrefunded order still gets a RefundInfo; its
        // time may be null.
        RefundInfo refundInfo = new RefundInfo(refundAmount==null?0:refundAmount.doubleValue(), refundTime);

        // The id is passed again as the plain order id, and storeStaff fills the staff-name slot.
        return new OrderPayInfo(id, storeName, storeStaff, qrcodeName, attach, payInfo, refundInfo, realPayAmount, discountAmount,
                paidInAmount, outTradeNo, note);
    }
}
