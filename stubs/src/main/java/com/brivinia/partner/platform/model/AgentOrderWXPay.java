// Stand-in for the maker's platform data library: a row of table agent_order_wx_pay.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentOrderWXPay implements Serializable {
    private Long id;
    private String bankType;
    private BigDecimal cashFee;
    private String cashFeeType;
    private BigDecimal couponFee;
    private Date createTime;
    private String feeType;
    private String isSubscribe;
    private String openid;
    private Long orderId;
    private String promotionDetail;
    private String returnMsg;
    private String subIsSubscribe;
    private String subOpenid;
    private String transactionId;
    private Date updateTime;
    private Long wxIsvId;
}
