// Stand-in for the maker's platform data library: a row of table agent_ali_reward_order with its long text columns.
package com.brivinia.partner.platform.model;


import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AgentAliRewardOrderWithBLOBs extends AgentAliRewardOrder {
}
