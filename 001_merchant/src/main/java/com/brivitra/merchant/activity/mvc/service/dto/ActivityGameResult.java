/*
 * Holds one user's game figures as a Lombok data object with getters, setters, equals and
 * toString.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * Every field is a wrapper type, so an unset figure stays null and is omitted from the JSON rather
 * than sent as zero.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class ActivityGameResult {

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 进球情况
     */
    private Integer goals;

    /**
     * 头像
     */
    private String headimgurl;

    /**
     * 队伍 1红队 2蓝队
     */
    private Long team;
    /**
     * 点击时间
     */
    private Long times;

    /**
     * 成功率
     */
    private Long percent;

    /**
     * 射门次数
     */
    private Long countTeam1;

    /**
     * 收到射门次数
     */
    private Long countTeam2;

    /**
     * 射门总进球数（红队)
     */
    private Long sumTeam1;

    /**
     * 射门总进球数(蓝队)
     */
    private Long sumTeam2;
}
