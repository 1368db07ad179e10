/*
 * Searches the sign-in users of one activity and converts the form into an ActivitySignUserSearch
 * condition.
 */
package com.brivitra.merchant.activity.web.request;

import com.brivitra.merchant.activity.mvc.dao.condition.ActivitySignUserSearch;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 签到用户查询请求
 */
@Data
public class ActivityUserSignInSearchForm {

    @NotNull(message = "活动ID不能为空")
    private Long activityId;

    /**
     * status is a primitive byte, so it is never null and defaults to 0 when the request omits it.
     */
    private byte status;

    public ActivitySignUserSearch toActivitySignUserSearch() {
        ActivitySignUserSearch activitySignUserSearch = new ActivitySignUserSearch();
        BeanUtils.copyProperties(this, activitySignUserSearch);
        return activitySignUserSearch;
    }
}
