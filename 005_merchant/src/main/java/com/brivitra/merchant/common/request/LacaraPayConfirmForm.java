/*
 * Binds a payment confirmation. Request binding matches parameter names to these properties, so
 * snake_case names such as card_org and pay_tp must stay exactly as written. Every value is a
 * string except totalFee, which is a Double.
 */
package com.brivitra.merchant.common.request;

import lombok.Data;

/**
 * 拉卡拉支付确认
 */
@Data
public class LacaraPayConfirmForm {

    private String appid;

    private String authcode;

    private String batchbillno;

    private String batchno;

    private String card_org;

    private String endTime;

    private String merid;

    private String orderNumber;

    private String orderid_scan;

    private String pay_tp;

    private String reason;

    private String refernumber;

    private String rescode;

    private String systraceno;

    private String termid;

    private Double totalFee;
}
