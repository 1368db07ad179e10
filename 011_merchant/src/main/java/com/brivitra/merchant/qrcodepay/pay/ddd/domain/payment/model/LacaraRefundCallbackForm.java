/*
 * Form that receives the fields of a refund callback, all held as plain strings with no parsing or
 * checks. The class does nothing else.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

/**
 * Lombok makes getters and setters from the field names as written, such as getMsg_tp. Renaming a
 * field changes its accessor names.
 */
@Data
public class LacaraRefundCallbackForm {

    /**消息类型*/
    private String msg_tp;
    /**支付方式*/
    private String pay_tp;
    /**发卡机构*/
    private String card_org;
    /**退款金额*/
    private String amt;
    /**流水号*/
    private String refernumber;
    /**批次号*/
    private String batchbillno;
    /**商户私有域*/
    private String adddataword;
    /**报文时间戳*/
    private String time_stamp;
    private String order_no;
    private String systraceno;
    /**终端号*/
    private String termid;
    /**扫码订单号*/
    private String orderid_scan;
    /**授权号*/
    private String authcode;
    /**批次号*/
    private String batchno;
    private String merid;
    private String reason;
    private String rescode;
    /**订单号*/
    private String orderNumber;
    /**平台生成的订单号*/
    private String refundOrderNumber;

    private String terminal;

}
