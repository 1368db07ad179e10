/*
 * Domain entity recording one partner order's invoice request: order number, the invoicing
 * platform's serial number, the new invoice serial number, appid and callback URL, plus an
 * invoicing status and a push status. A new record is filled by saveOrderInvoiceThird with both
 * statuses at their failure values; updateStatus and updatePushStatus then move each one to
 * success and stamp updateTime. The full constructor rebuilds a stored record, taking enums
 * already resolved from their byte codes through getStatus and getPushStatus.
 */
package com.brivitra.merchant.invoice.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import org.apache.commons.lang.Validate;

/**
 * 接入方订单发票信息表实体
 */
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class OrderInvoiceThird extends Entity<OrderInvoiceThirdId> {

    private String orderNumber;
    private String outSerialNo;
    private String serialNo;
    private String appid;
    private String callBackUrl;
    private Status status;
    private PushStatus pushStatus;
    private Date createTime;
    private Date updateTime;

    /**
     * 保存接入订单开票信息
     *
     * @param orderNumber 订单编号
     * @param outSerialNo 开票平台流水号
     * @param serialNo 这里传心新发票流水号
     * @param appid 接入appid
     * @param callBackUrl 接入方回调地址
     */
    public void saveOrderInvoiceThird(String orderNumber, String outSerialNo, String serialNo, String appid, String callBackUrl) {

        this.orderNumber = orderNumber;
        this.outSerialNo = outSerialNo;
        this.serialNo = serialNo;
        this.appid = appid;
        this.callBackUrl = callBackUrl;
        // Both statuses start at their failure values, so a record counts as unfinished until
        // updateStatus and updatePushStatus run; updateTime stays unset here.
        this.status = Status.FAIL;
        this.pushStatus = PushStatus.PUSHFAIL;
        this.createTime = new Date();
    }

    public OrderInvoiceThird(OrderInvoiceThirdId orderInvoiceThirdId, String orderNumber, String outSerialNo,
                             String serialNo, String appid, String callBackUrl, Status status,
                             PushStatus pushStatus, Date createTime, Date updateTime) {

        // Rebuilding constructor used by the repository when it loads rows; the id is set through
        // the base entity's setId.
        setId(orderInvoiceThirdId);
        this.orderNumber = orderNumber;
        this.outSerialNo = outSerialNo;
        this.serialNo = serialNo;
        this.appid = appid;
        this.callBackUrl = callBackUrl;
        this.status = status;
        this.pushStatus = pushStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Marks invoicing done and stamps updateTime; nothing in this class sets status back to FAIL.
     */
    public void updateStatus(){

        this.status = Status.SUCCESS;
        this.updateTime = new Date();
    }

    public void updatePushStatus(){

        this.pushStatus = PushStatus.PUSHSUCCESS;
        this.updateTime = new Date();
    }


    /**
     * 发票流程状态
     */
    public enum Status {
        FAIL("开票失败", (byte) 0),
        SUCCESS("开票成功", (byte) 1)
        ;

        /**
         * Linear scan matching the stored byte code: for example, 1 gives SUCCESS, while a code
         * with no constant, such as 2, throws IllegalArgumentException.
         */
        public static Status getStatus(byte currentStatus) {
            Validate.notNull(currentStatus);
            for (Status status : Status.values()) {
                if (status.value == currentStatus) {
                    return status;
                }
            }
            throw new IllegalArgumentException("开票状态为空");
        }


        public final String name;
        public final byte value;

        Status(String name, byte value) {
            this.name = name;
            this.value = value;
        }
    }

    public enum PushStatus {
        PUSHFAIL("推送失败", (byte) 0),
        PUSHSUCCESS("推送成功", (byte) 1)
        ;

        /**
         * Same lookup for push codes: 0 gives PUSHFAIL, 1 gives PUSHSUCCESS, and any other code
         * throws.
         */
        public static PushStatus getPushStatus(byte currentPushStatus) {
            Validate.notNull(currentPushStatus);
            for (PushStatus pushStatus : PushStatus.values()) {
                if (pushStatus.value == currentPushStatus) {
                    return pushStatus;
                }
            }
            throw new IllegalArgumentException("推送状态为空");
        }


        public final String name;
        public final byte value;

        PushStatus(String name, byte value) {
            this.name = name;
            this.value = value;
        }
    }
}
