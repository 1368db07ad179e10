/*
 * Binds an activity-creation form, offers a blank-name check, and copies the fields into an
 * ActivityCreate command.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.activity.mvc.service.command.ActivityCreate;
import com.brivitra.merchant.common.exception.ParameterException;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 创建活动请求 (times as "yyyy-MM-dd HH:mm")
 */
@Data
public class ActivityCreateForm {

    @NotNull(message = "活动名称不能为空")
    private String activityName;

    @NotNull(message = "开始时间不能为空")
    private String startTime;

    @NotNull(message = "结束时间不能为空")
    private String endTime;

    private Byte applyStatus;

    private Byte displayStatus;

    private Integer displayTime;

    private Byte loopStatus;

    /**
     * The name must not be blank.
     */
    public void check() {
        // @NotNull still accepts a blank name such as "  ". Trimming catches it, and the
        // ParameterException carries the same message as the annotation.
        if (activityName == null || activityName.trim().isEmpty()) {
            throw new ParameterException("活动名称不能为空");
        }
    }

    public ActivityCreate toActivityCreate() {
        ActivityCreate activityCreate = new ActivityCreate();
        // copyProperties copies readable properties into same-named writable ones whose types are
        // assignable; anything else on ActivityCreate keeps its default.
        BeanUtils.copyProperties(this, activityCreate);
        return activityCreate;
    }
}
