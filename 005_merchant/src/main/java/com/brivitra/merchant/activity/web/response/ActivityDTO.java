/*
 * Response payload for activity queries that can carry basic activity fields, user sign-in
 * details, or one of three search results; each single-argument constructor fills exactly one
 * result field and leaves the rest null.
 */
package com.brivitra.merchant.activity.web.response;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySearchResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySettingSearchResult;
import com.brivitra.merchant.activity.mvc.service.dto.ActivitySignInUserSearchResult;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;
import java.util.List;

/**
 * Because of NON_NULL, null fields are left out of the JSON, so a DTO built by a single-argument
 * constructor serializes with only that one section; equality compares all eight fields.
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActivityDTO {

    /**
     * 活动名
     */
    private String activityName;

    /**
     * 活动描述
     */
    private String activityDesc;

    /**
     * 活动开始时间
     */
    private Date startTime;

    /**
     * 活动结束时间
     */
    private Date endTime;

    /**
     * 用户签到信息
     */
    private List<ActivitySignInUserInfo> activitySignInUserInfos;

    /**
     * 创建活动信息
     */
    private ActivitySearchResult activitiesSearchResult;

    /**
     * 用户创建活动信息
     */
    private  ActivitySignInUserSearchResult activitySignInUserSearchResult;

    /**
     * 活动配置
     */
    private ActivitySettingSearchResult activitySettingSearchResult;

    /**
     * The three one-argument constructors differ only by parameter type, so passing a bare null
     * will not compile as ambiguous, and a cast is needed to pick one.
     */
    public ActivityDTO(ActivitySearchResult activitiesSearchResult) {
        this.activitiesSearchResult = activitiesSearchResult;
    }

    public ActivityDTO(ActivitySignInUserSearchResult activitySignInUserSearchResult) {
        this.activitySignInUserSearchResult = activitySignInUserSearchResult;
    }

    public ActivityDTO(ActivitySettingSearchResult activitySettingSearchResult) {
        this.activitySettingSearchResult = activitySettingSearchResult;
    }
}
