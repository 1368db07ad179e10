// Stand-in for the maker's platform data library: a row of table agent_ali_reward_order.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentAliRewardOrder implements Serializable {
    private Long id;
    private Long rewardOrderId;
}
