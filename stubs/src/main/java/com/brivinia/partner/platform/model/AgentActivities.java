// Stand-in for the maker's platform data library: a row of table agent_activities.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentActivities implements Serializable {
    private Long id;
    private String activityName;
    private Byte applyStatus;
    private Byte displayStatus;
    private Integer displayTime;
    private Date endTime;
    private Byte loopStatus;
    private Long merchantId;
    private Date startTime;
}
