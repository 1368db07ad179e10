/*
 * Holds the outcome of a payment request: a return code and return data with a timestamp, plus the
 * order id and an optional pay URL. Lombok adds a no-argument constructor, a five-argument
 * constructor in field order, and equals, hashCode and toString. The hand-written getters and
 * setters stand in place of the ones Lombok would make.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BestPayResult {

    private String returnCode;
    private String returnData;
    private String timestamp;
    /**
     * Primitive long, so a missing order id reads as 0 rather than null.
     */
    private long orderId;
    private String payUrl;


    /**
     * Leaves payUrl null. A caller that has a pay URL must call setPayUrl or use the five-argument
     * constructor.
     */
    public BestPayResult(String returnCode, String returnData, String timestamp, long orderId) {
        this.returnCode = returnCode;
        this.returnData = returnData;
        this.timestamp = timestamp;
        this.orderId = orderId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnData() {
        return returnData;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
