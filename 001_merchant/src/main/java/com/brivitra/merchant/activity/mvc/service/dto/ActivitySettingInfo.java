/*
 * Holds the display, apply, loop and display-time settings of one agent activity. It copies them
 * in from a stored AgentActivitySetting and out to an AgentActivities model. Null fields are
 * dropped from JSON output.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivitySetting;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActivitySettingInfo {
    private Long activityId;
    private Byte displayStatus;
    private Byte applyStatus;
    private Integer displayTime;
    private Byte loopStatus;

    /**
     * Copies the five settings from a stored setting record. aAS must not be null, because its
     * getters are called directly.
     */
    public ActivitySettingInfo(AgentActivitySetting aAS) {
        this.activityId = aAS.getActivityId();
        this.displayStatus = aAS.getDisplayStatus();
        this.applyStatus = aAS.getApplyStatus();
        this.displayTime = aAS.getDisplayTime();
        this.loopStatus = aAS.getLoopStatus();
    }

    /**
     * Builds an AgentActivities that carries only these five values, with activityId placed in its
     * id. Every other field keeps the value a new object starts with.
     */
    public AgentActivities toAgentActivities() {
        AgentActivities agentActivities = new AgentActivities();
        agentActivities.setId(activityId);
        agentActivities.setApplyStatus(applyStatus);
        agentActivities.setDisplayStatus(displayStatus);
        agentActivities.setLoopStatus(loopStatus);
        agentActivities.setDisplayTime(displayTime);
        return agentActivities;
    }
}
