/*
 * Returns one page of sign-in users with its Page, plus optional totals of signed-up, passed and
 * refused users. Null values are left out of the JSON.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivitySignInUserInfo;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@AllArgsConstructor
@NoArgsConstructor
public class ActivitySignInUserSearchResult {

    private Integer totalUser;//报名用户

    private Integer passUsers;//通过用户

    private Integer refuseUsers;//驳回人数

    private List<ActivitySignInUserInfo> activitySignInUserInfos;

    private Page page;
    /**
     * Sets only the list and the page. The three counts stay null, so NON_NULL keeps them out of
     * the serialized result.
     */
    public ActivitySignInUserSearchResult(List<ActivitySignInUserInfo> activitySignInUserInfos,Page page){
        this.activitySignInUserInfos = activitySignInUserInfos;
        this.page = page;
    }
}
