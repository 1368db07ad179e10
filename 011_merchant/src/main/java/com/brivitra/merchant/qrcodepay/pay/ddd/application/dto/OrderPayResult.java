/*
 * Holds the flattened view of a payment order, filled by one of three copyBean overloads: from the
 * domain PayOrder, from a RefreshDTO, or from a statistics OrderInfoDTO. Lombok generates the
 * accessors, but getOrderType and getStatusText are written by hand and compute text from the type
 * and status fields. Each copyBean sets fields in order and catches every exception, so a failing
 * step leaves the fields before it set and those after it unchanged, and the caller gets no
 * signal.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import com.brivitra.merchant.qrcodepay.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.statisticsquery.web.controller.dto.OrderInfoDTO;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.time.DateUtils;

@Data
@Slf4j
public class OrderPayResult {
    private Long id;
    private String orderDetail;
    private String note;
    private String orderNumber;
    private Long storeId;
    private Long storeUserId;
    private Long merchantId;
    private BigDecimal orderAmount;
    private BigDecimal discountAmount;
    private BigDecimal realPayAmount;
    private BigDecimal paidInAmount;
    private Byte status;
    private String orderBody;
    private BigDecimal refundAmount;
    private Date createTime;
    private Date updateTime;
    private Date payTime;
    private Byte type;
    private String typeText;
    private Byte channel;
    private String channelText;
    private Byte payWay;
    private String payWayText;
    private Byte payChannel;
    private Long qrcodeId;
    private Long merchantUserId;
    private BigDecimal discountableAmount;
    private String attach;
    private String outTradeNo;
    private Date refundTime;
    private String storeName;
    private String realname;
    private String merchantName;
    private String thawTime;
    private String freezeTime;
    private String authorizationNumber;
    private BigDecimal freezeAmount;
    private BigDecimal thawAmount;
    private String orderException;
    private String orderType;

    /**
     * Its getter looks up the text from the current status, so a value set here is not what
     * getStatusText returns.
     */
    private String statusText;

    private String memberMobile;
    private BigDecimal score;
    private BigDecimal availableScore;

    // Derived from the pay entry type; the stored orderType field is not used
    public String getOrderType() {
        String types = "";
        // A null type gives an empty string. Any value other than 0, 1 or 2 also falls through
        // every branch and returns the empty string.
        if (this.getType() == null) {
            return types;
        }
        if (this.getType() == (byte)0) {
            types = "微信";
        } else if (this.getType() == (byte)1) {
            types = "支付宝";
        } else if (this.getType() == (byte)2) {
            types = "银行卡";
        }

        return types;
    }

    public String getStatusText() {
        // The text comes from the Dictionary.ORDER_STATUS lookup keyed by the current status, so
        // it changes whenever the status changes.
        return Dictionary.ORDER_STATUS.get(this.getStatus());
    }

    /**
     * Id, order number, store id, merchant id, merchant user id and status are dereferenced
     * without null checks. Store user, goods, payment and refundment are optional.
     */
    public void copyBean(PayOrder payOrder) {
        try {
            this.setId(payOrder.getId().getId());
            this.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
            this.setStoreId(payOrder.getStoreId().getId());
            this.setStoreUserId(payOrder.getStoreUserId() != null ? payOrder.getStoreUserId().getId() : null);
            this.setMerchantId(payOrder.getMerchantId().getId());
            this.setMerchantUserId(payOrder.getMerchantUserId().getId());
            if (payOrder.getGood() != null) {
                this.setOrderDetail(payOrder.getGood().getDetail());
                this.setOrderBody(payOrder.getGood().getBody());
            }

            if (payOrder.getPayment() != null) {
                // Each amount goes through double, then new BigDecimal(double), then setScale to
                // two places (4 is the ROUND_HALF_UP mode). The binary value can round differently
                // from the decimal: 12.345 becomes 12.3449999… as a double, so the result is
                // 12.34, not 12.35.
                this.setOrderAmount(new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue()).setScale(2,4));
                this.setDiscountAmount(new BigDecimal(payOrder.getPayment().getDiscount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
                this.setRealPayAmount(new BigDecimal(payOrder.getPayment().getRealPayAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
                this.setPaidInAmount(new BigDecimal(payOrder.getPayment().getPaidInAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
                this.setPayTime(payOrder.getPayment().getPayTime());
                // The enum codes are narrowed to byte, so a code above 127 wraps (200 becomes
                // -56).
                this.setChannel((byte) payOrder.getPayment().getPayTerminal().code);
                this.setPayWay((byte) payOrder.getPayment().getPayType().value);
                // This is the value getOrderType maps to its text.
                this.setType((byte) payOrder.getPayment().getPayEntry().value);
                // A null channel id leaves payChannel null. Otherwise the id is cut to its low
                // byte.
                this.setPayChannel(payOrder.getPayment().getPayChannelId() != null ? (byte) payOrder.getPayment().getPayChannelId().getId().intValue() : null);
                this.setAttach(payOrder.getPayment().getAttach());
            }
            // Without a refundment, refundAmount and refundTime keep whatever they held before the
            // call.
            if (payOrder.getRefundment() != null) {
                this.setRefundAmount(new BigDecimal(payOrder.getRefundment().getRefundAmount().getValue().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
                this.setRefundTime(payOrder.getRefundment().getRefundTime());
            }

            this.setNote(payOrder.getNote());
            // The status code is narrowed to byte like the payment codes. getStatusText later
            // turns it into text.
            this.setStatus((byte) payOrder.getStatus().getCode());
            this.setCreateTime(payOrder.getCreateTime());
            this.setUpdateTime(payOrder.getUpdateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the values as they are, so amounts keep the scale they already have. Only the refund
     * amount is rescaled. Create, update and refund times are not taken from this source.
     */
    public void copyBean(RefreshDTO refreshDTO) {
        try {
            this.setId(refreshDTO.getOrderId());
            this.setOrderNumber(refreshDTO.getOrderNumber());
            this.setStoreId(refreshDTO.getStoreId());
            this.setStoreUserId(refreshDTO.getStoreUserId());
            this.setMerchantId(refreshDTO.getMerchantId());
            this.setMerchantUserId(refreshDTO.getMerchantUserId());
            this.setOrderDetail(refreshDTO.getDetail());
            this.setOrderBody(refreshDTO.getBody());
            this.setOrderAmount(refreshDTO.getTotalFee());
            this.setDiscountAmount(refreshDTO.getDiscountAmount());
            this.setRealPayAmount(refreshDTO.getRealPayAmount());
            this.setPaidInAmount(refreshDTO.getPaidInAmount());
            // A null pay time is copied as null. One not in exactly this pattern throws here, so
            // none of the fields after this line are copied.
            this.setPayTime(refreshDTO.getPayTime() == null ? null : DateUtils.parseDate(refreshDTO.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
            this.setChannel(refreshDTO.getPayTerminal());
            this.setPayWay(refreshDTO.getPayType());
            this.setType(refreshDTO.getPayEntry());
            // Unlike the PayOrder path, this has no null check. A null channel id throws here, and
            // the catch leaves attach, refund amount, note and status uncopied.
            this.setPayChannel(refreshDTO.getPayChannelId().byteValue());
            this.setAttach(refreshDTO.getAttach());
            // The refund amount is rounded half-up to two places only when present. Otherwise the
            // earlier value stays.
            if (refreshDTO.getRefundAmount() != null)
                this.setRefundAmount(refreshDTO.getRefundAmount().setScale(2, BigDecimal.ROUND_HALF_UP));

            this.setNote(refreshDTO.getNote());
            this.setStatus(refreshDTO.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the values as they are. The pay time is already a Date, so no parsing happens. Refund
     * fields, create time and update time are not set from this source.
     */
    public void copyBean(OrderInfoDTO orderInfoDTO) {
        try {
            this.setId(orderInfoDTO.getOrderId());
            this.setOrderNumber(orderInfoDTO.getOrderNumber());
            this.setStoreId(orderInfoDTO.getStoreId());
            this.setStoreUserId(orderInfoDTO.getStoreUserId());
            this.setMerchantId(orderInfoDTO.getMerchantId());
            this.setMerchantUserId(orderInfoDTO.getMerchantUserId());
            this.setOrderDetail(orderInfoDTO.getDetail());
            this.setOrderBody(orderInfoDTO.getBody());
            this.setOrderAmount(orderInfoDTO.getOrderAmount());
            this.setDiscountAmount(orderInfoDTO.getDiscountAmount());
            this.setRealPayAmount(orderInfoDTO.getRealPayAmount());
            this.setPaidInAmount(orderInfoDTO.getPaidInAmount());
            this.setPayTime(orderInfoDTO.getPayTime());
            this.setChannel(orderInfoDTO.getPayTerminal());
            this.setPayWay(orderInfoDTO.getPayType());
            this.setType(orderInfoDTO.getPayEntry());
            // As in the RefreshDTO copy, a null channel id throws here, so attach, note and status
            // are left uncopied.
            this.setPayChannel(orderInfoDTO.getPayChannelId().byteValue());
            this.setAttach(orderInfoDTO.getAttach());

            this.setNote(orderInfoDTO.getNote());
            this.setStatus(orderInfoDTO.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
