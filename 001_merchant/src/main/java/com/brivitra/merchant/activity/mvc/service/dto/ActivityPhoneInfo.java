/*
 * Holds one activity's summary for the phone side: its name, description, time window, user and
 * message counts, the activity and participation ids, and a WeChat token map. Null fields are left
 * out of the JSON.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.Date;
import java.util.Map;

@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ActivityPhoneInfo {

    //活动名称
    private String activityName;

    //参与用户数量
    private Integer totalUserNum;

    //留言消息数量
    private Integer totalMessageNum;

    //业务活动id
    private Long activityId;

    //用户参与活动id
    private Long activityUserId;

    //活动详情
    private String activityDesc;

    //活动开始时间
    private Date startTime;

    //活动结束时间
    private Date endTime;

    //微信用户的token
    private Map wxToken;
}
