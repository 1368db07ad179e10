/*
 * Groups result rows of users under one team value; a null team or list is left out of the JSON.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class ActivityGameRefresh {

    /**
     * 队伍
     */
    private Long team;

    /**
     * 用户列表
     */
    private List<ActivityGameResult> userList;

}
