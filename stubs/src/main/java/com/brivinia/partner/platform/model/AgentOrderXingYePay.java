// Stand-in for the maker's platform data library: a row of table agent_order_xing_ye_pay.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderXingYePay implements Serializable {
    private Long id;
    private String appid;
    private String attach;
    private String bankBillno;
    private String bankType;
    private String buyerLogonId;
    private String buyerPayAmount;
    private String buyerUserId;
    private BigDecimal couponFee;
    private Date createTime;
    private String deviceInfo;
    private String errMsg;
    private String fundBillList;
    private String invoiceAmount;
    private String isSubscribe;
    private String message;
    private String openid;
    private Long orderId;
    private String outTransactionId;
    private String payInfo;
    private String pointAmount;
    private String receiptAmount;
    private String subAppid;
    private String subIsSubscribe;
    private String timeEnd;
    private BigDecimal totalFee;
    private String tradeState;
    private String tradeType;
    private String transactionId;
    private Date updateTime;
    private String uuid;
}
