// Stand-in for the maker's platform data library: a row of table agent_reward_setting.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentRewardSetting implements Serializable {
    private Long id;
    private Long merchantId;
    private String rewardPercent;
}
