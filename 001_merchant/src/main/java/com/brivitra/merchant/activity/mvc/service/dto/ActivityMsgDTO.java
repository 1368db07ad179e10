/*
 * Holds keyword and follow message entries as two lists of the same entry type; a null list is
 * left out of the JSON.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivityMsgInfo;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActivityMsgDTO {
    /**
     * 活动前后的关键字
     */
    private List<ActivityMsgInfo> keyWords;
    /**
     * 活动前后的关注信息
     */
    private List<ActivityMsgInfo> activityMsgs;
}
