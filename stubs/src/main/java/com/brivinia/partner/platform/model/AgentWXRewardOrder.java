// Stand-in for the maker's platform data library: a row of table agent_wx_reward_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class AgentWXRewardOrder implements Serializable {
    private Long id;
    private String bankType;
    private BigDecimal cashFee;
    private BigDecimal couponFee;
    private String feeType;
    private String isSubscribe;
    private String openid;
    private String returnMsg;
    private Long rewardOrderId;
    private String subIsSubscribe;
    private String subOpenid;
    private String transactionId;
    private Byte type;
}
