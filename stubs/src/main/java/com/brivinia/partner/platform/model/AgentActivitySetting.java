// Stand-in for the maker's platform data library: a row of table agent_activity_setting.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentActivitySetting implements Serializable {
    private Long id;
    private Long activityId;
    private Byte applyStatus;
    private Byte displayStatus;
    private Integer displayTime;
    private Byte loopStatus;
}
