// Stand-in for the maker's platform data library: a row of table agent_reward_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class AgentRewardOrder implements Serializable {
    private Long id;
    private Date createTime;
    private Long merchantId;
    private BigDecimal orderAmount;
    private String orderNumber;
    private Date payTime;
    private String rewardPercent;
    private Byte status;
    private Long storeId;
    private Long storeUserId;
    private Byte type;
}
