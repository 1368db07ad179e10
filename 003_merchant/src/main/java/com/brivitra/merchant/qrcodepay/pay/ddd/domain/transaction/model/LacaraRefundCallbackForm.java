/*
 * Holds a refund-result notification as String fields, amount included. It keeps the parameter
 * names as written and adds three fields for the local order number, refund order number and
 * terminal.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import lombok.Data;

@Data
public class LacaraRefundCallbackForm {

    /*
    消息类型
    */
    private String msg_tp;

    /*
    支付类型
*/
    private String pay_tp;

    /*
    卡组织
    */
    private String card_org;

    /*
    交易金额
    */
    private String amt;

    /*
    系统参考号
    */
    private String refernumber;

    /*
    票据号
    */
    private String batchbillno;

    /*
    备注说明
    */
    private String adddataword;

    /*
    服务器通知时间。
    */
    private String time_stamp;

    /*
    商户订单号
    */
    private String order_no;

    /*
    系统跟踪号
    */
    private String systraceno;

    /*
    终端号
    */
    private String termid;

    /*
    受理扫码方订单号
    */
    private String orderid_scan;

    /*
    原交易授权码
    */
    private String authcode;

    /*
    系统批次号
    */
    private String batchno;

    /*
    商家号
    */
    private String merid;

    /*
    结果描述
    */
    private String reason;

    /*
    退款结果。
    */
    private String rescode;


//------------以下是自己的参数
    private String orderNumber;

    private String refundOrderNumber;

    private String terminal;

}
