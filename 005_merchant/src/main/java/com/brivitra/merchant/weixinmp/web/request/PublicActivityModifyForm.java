/*
 * Holds the request fields for changing an existing activity, where only the activity ID and
 * public account ID are required. Conversion copies matching properties and then sets the model's
 * ID.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivinia.partner.platform.model.AgentCardActivities;

import java.util.Date;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;
import lombok.ToString;

import org.springframework.beans.BeanUtils;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@ToString
public class PublicActivityModifyForm {
    @NotNull(message = "{活动ID为空}")
    private Long publicActivityId;
    /**
     * Not required here, so a null name passes validation and is copied to the model as null.
     */
    private String activityName;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date startTime;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date endTime;
    @NotNull(message= "{公众号ID为空}")
    private Long publicUserId;
    private Long membershipCardId;
    private Long cardCouponsId;
    @Size(message = "{activityDesc.limit}", min = 0, max = 100)
    private String activityDesc;

    public AgentCardActivities toAgentCardActivities() {
        AgentCardActivities agentCardActivities = new AgentCardActivities();
        BeanUtils.copyProperties(this, agentCardActivities);
        // copyProperties matches by property name, so publicActivityId does not reach the model's
        // id without this call.
        agentCardActivities.setId(publicActivityId);
        return agentCardActivities;
    }
}
