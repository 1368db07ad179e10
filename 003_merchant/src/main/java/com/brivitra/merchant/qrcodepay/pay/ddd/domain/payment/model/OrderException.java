/*
 * Records whether a pay order is in an abnormal state, with the exception text behind it, as an
 * entity keyed by OrderExceptionId. A new record starts in EXCEPTION status with both timestamps
 * set to now. editOrderException later replaces the status and text and refreshes updateTime,
 * leaving createTime as it was.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Date;

@Getter
@AllArgsConstructor
public class OrderException extends Entity<OrderExceptionId> {

    @Getter
    private PayOrderId orderId;
    
    @Getter
    private Status status;
    
    private String exception;
    
    private Date createTime;
    
    private Date updateTime;

    @Getter
    @AllArgsConstructor
    public enum Status {
        /**正常*/
        NORMAL("正常",(byte)0),
        /**异常*/
        EXCEPTION("异常",(byte)1)
        ;
        private String name;
        private Byte code;
        /**
         * Scans the constants for a matching code and returns null when none matches, so callers
         * must handle a stored code it does not know.
         */
        public static Status getStatus(Byte code){
            for (Status status : Status.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Rebuilds a stored record, taking its id and both timestamps as given rather than stamping
     * new ones.
     */
    public OrderException(OrderExceptionId orderExceptionId, PayOrderId orderId, Status status, String exception, Date createTime, Date updateTime) {
        setId(orderExceptionId);
        this.orderId = orderId;
        this.status = status;
        this.exception = exception;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves the id unset.
     */
    public OrderException(PayOrderId orderId, String exception) {
        this.orderId = orderId;
        this.status = Status.EXCEPTION;
        this.exception = exception;
        this.createTime = new Date();
        this.updateTime = new Date();
    }


    public void editOrderException(Status status,String exception) {
        this.status = status;
        this.exception = exception;
        this.updateTime = new Date();
    }
}
