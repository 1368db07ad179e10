// Stand-in for the maker's platform data library: a row of table agent_wx_pay_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class AgentWXPayOrder implements Serializable {
    private Long id;
    private String bankType;
    private BigDecimal cashFee;
    private BigDecimal couponFee;
    private String feeType;
    private String isSubscribe;
    private String openid;
    private String returnMsg;
    private String subIsSubscribe;
    private String subOpenid;
    private String transactionId;
    private String type;
}
