/*
 * Carries edited activity values and maps them onto an AgentActivities row. It follows the create
 * command step for step but carries id instead of merchantId, so the copied row holds that id.
 */
package com.brivitra.merchant.activity.mvc.service.command;

import com.brivinia.partner.platform.model.AgentActivities;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

@Data
@NoArgsConstructor
public class ActivityModify implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String activityName;
    private String startTime;
    private String endTime;
    private Byte applyStatus;
    private Byte displayStatus;
    private Integer displayTime;
    private Byte loopStatus;

    /**
     * The row of agent_activities; times come as "yyyy-MM-dd HH:mm".
     */
    public AgentActivities toAgentActivities() {
        AgentActivities agentActivities = new AgentActivities();
        // The time strings are left out of the copy and set as parsed Dates afterwards; any
        // property names the target lacks are simply not copied.
        BeanUtils.copyProperties(this, agentActivities, "startTime", "endTime");
        agentActivities.setStartTime(parseTime(startTime));
        agentActivities.setEndTime(parseTime(endTime));
        return agentActivities;
    }

    private static Date parseTime(String time) {
        // Blank input gives a null time, not an error.
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        try {
            // A fresh formatter on each call, since SimpleDateFormat is not thread-safe; lenient
            // parsing lets an hour of 25 roll into the next day and ignores trailing text.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.trim());
        } catch (ParseException e) {
            // The raw input and the original exception both travel in the unchecked error.
            throw new IllegalArgumentException("时间格式错误: " + time, e);
        }
    }
}
