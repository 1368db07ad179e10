/*
 * Builds the response view of a paid QR-code order by flattening an OrderPayInfo and its nested
 * pay info into one flat object, with Lombok supplying accessors and the empty and all-field
 * constructors. The mapping constructor turns the status and pay type into a numeric value and a
 * display name.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.response;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPayInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderPayDTO {
    private Long orderId;
    private String orderNumber;
    private String storeName;
    private String  storeStaffName;
    private String qrcodeName;
    /**
     * As a primitive, this stays 0.0 when no pay info is present.
     */
    private double orderAmount;
    private Date payTime;
    private Date orderCreateTime;
    private Integer status;
    private String statusText;
    private Integer payType;
    private String payTypeText;
    private BigDecimal realPayAmount;
    private BigDecimal discountAmount;
    private BigDecimal paidInAmount;
    private String orderException;

    /**
     * This overwrites any earlier message rather than appending, so only the last call's text is
     * kept.
     */
    public void addOrderException(String errMsg) {
        setOrderException(errMsg);
    }

    /**
     * orderInfo is dereferenced at once, so it must not be null.
     */
    public OrderPayDTO(OrderPayInfo orderInfo) {
        this.orderId=orderInfo.getOrderId();
        this.storeName=orderInfo.getStoreName();
        this.storeStaffName=orderInfo.getStoreStaffName();
        this.qrcodeName=orderInfo.getQrcodeName();
        // Without pay info, orderNumber, both times, status and payType fields stay null.
        if(orderInfo.getPayInfo()!=null){
            this.orderAmount=orderInfo.getPayInfo().getOrderAmount();
            this.payTime=orderInfo.getPayInfo().getPayTime();
            this.orderCreateTime=orderInfo.getPayInfo().getOrderCreateTime();
            this.orderNumber=orderInfo.getPayInfo().getOrderNumber();
            // The value and text are set together, so both are null or both filled.
            if(orderInfo.getPayInfo().getStatus()!=null){
                this.status =orderInfo.getPayInfo().getStatus().getValue();
                this.statusText =orderInfo.getPayInfo().getStatus().getName();
            }
            if(orderInfo.getPayInfo().getPayType()!=null){
                this.payType=orderInfo.getPayInfo().getPayType().getValue();
                this.payTypeText=orderInfo.getPayInfo().getPayType().getName();
            }
        }
        // These amounts come from the outer order, so they are filled even when pay info is
        // absent.
        this.realPayAmount=orderInfo.getRealPayAmount();
        this.discountAmount=orderInfo.getDiscountAmount();
        this.paidInAmount=orderInfo.getPaidInAmount();
    }
}
