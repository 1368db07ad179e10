/*
 * Binds an activity edit that requires id and both times, and copies it into an ActivityModify.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.activity.mvc.service.command.ActivityModify;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 修改活动请求 (times as "yyyy-MM-dd HH:mm")
 */
@Data
public class ActivityModifyForm {

    @NotNull(message = "活动ID不能为空")
    private Long id;

    /**
     * activityName has no constraint and no blank check, so a null name can be copied through.
     */
    private String activityName;

    @NotNull(message = "开始时间不能为空")
    private String startTime;

    @NotNull(message = "结束时间不能为空")
    private String endTime;

    private Byte applyStatus;

    private Byte displayStatus;

    private Integer displayTime;

    private Byte loopStatus;

    public ActivityModify toActivityModify() {
        ActivityModify activityModify = new ActivityModify();
        // Only same-named, type-compatible properties are copied, and id is copied with the rest.
        BeanUtils.copyProperties(this, activityModify);
        return activityModify;
    }
}
