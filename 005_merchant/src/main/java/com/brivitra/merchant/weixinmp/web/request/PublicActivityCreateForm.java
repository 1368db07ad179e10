/*
 * Holds the request fields for creating a public account activity. Bean validation requires the
 * name, start date, end date and public account ID, and toAgentCardActivities turns the form into
 * an AgentCardActivities model by copying its properties.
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

/**
 * 添加公众号活动
 *
 */
@Data
@ToString
public class PublicActivityCreateForm {
    @NotNull(message = "{activityName.null}")
    private String activityName;
    @NotNull(message= "{开始时间为空}")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date startTime;
    @NotNull(message= "{结束时间为空}")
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
        // Copies only properties whose names and types match, and unmatched target properties keep
        // their defaults.
        BeanUtils.copyProperties(this, agentCardActivities);
        return agentCardActivities;
    }
}
