// Stand-in for the maker's platform data library: a row of table agent_card_activities.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentCardActivities implements Serializable {
    private Long id;
    private Long merchantId;
    private Long publicUserId;
    private String activityName;
    private Date startTime;
    private Date endTime;
    private Long membershipCardId;
    private Long cardCouponsId;
    private String activityDesc;
    private String status;
    private Date createTime;
    private Date updateTime;
}
