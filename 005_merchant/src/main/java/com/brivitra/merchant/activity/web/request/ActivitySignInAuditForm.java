/*
 * Audits the sign-in users of one activity and is copied into an ActivitySignInAudit command.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.activity.mvc.service.command.ActivitySignInAudit;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 签到用户审核请求
 */
@Data
public class ActivitySignInAuditForm {

    @NotNull(message = "活动ID不能为空")
    private Long activityId;

    @NotNull(message = "用户ID不能为空")
    private List<Integer> id;

    @NotNull(message = "审核状态不能为空")
    private String status;

    public ActivitySignInAudit toActivitySignInAudit() {
        ActivitySignInAudit activitySignInAudit = new ActivitySignInAudit();
        // copyProperties is shallow: a matching id property receives the same List instance, not a
        // copy.
        BeanUtils.copyProperties(this, activitySignInAudit);
        return activitySignInAudit;
    }
}
