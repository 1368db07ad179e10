// Stand-in for the maker's platform data library: a row of table agent_activity_lottery_records.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivityLotteryRecords implements Serializable {
    private Long id;
    private Long activityId;
    private Long activityUserId;
}
