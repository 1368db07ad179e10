/*
 * Carries the sign-in list: an auto-shift status flag, plus one entry per user giving that user's
 * duty status, read out through the getters Lombok generates.
 */
package com.brivitra.merchant.gasstation.web.response;

import com.brivitra.commons.request.PageRequest;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("签到用户列表-返回对象")
public class SignInListResponse extends PageRequest {

    @ApiModelProperty(value = "自动续班状态、0:上班,1:下班",dataType = "Long")
    private Long autoSigninStatus;

    @ApiModelProperty(value = "签到用户列表",dataType = "String")
    private List<SignInList> signinList;

    /**
     * Null fields of each entry are left out of the JSON, but the outer class has no such
     * annotation, so its own null fields still appear.
     */
    @Data
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @ApiModel("用户基本信息-返回对象")
    public static class SignInList{

        @ApiModelProperty(value = "用户ID",dataType = "Long")
        private Long storeUserId;//用户ID
        @ApiModelProperty(value = "用户名称",dataType = "String")
        private String storeUserName;//用户名称
        @ApiModelProperty(value = "签到状态、0:上班,1:下班",dataType = "Long")
        private Long status;//签到状态

    }

}
