// Stand-in for the maker's platform data library: a row of table agent_reward_fixation.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class AgentRewardFixation implements Serializable {
    private Long id;
    private BigDecimal fixationFee;
    private Long merchantId;
}
