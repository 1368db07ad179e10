package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 可用时间段限制
 */
@Data
public class TimeLimit {

    /**
     * 限制类型枚举值： MONDAY 周一；TUESDAY 周二；WEDNESDAY 周三；THURSDAY 周四； FRIDAY 周五；SATURDAY 周六；
     * SUNDAY 周日
     */
    private String type;

    /**
     * 当前type类型下的起始时间（小时）
     */
    private Integer begin_hour;

    /**
     * 当前type类型下的起始时间（分钟）
     */
    private Integer begin_minute;

    /**
     * 当前type类型下的结束时间（小时）
     */
    private Integer end_hour;

    /**
     * 当前type类型下的结束时间（分钟）
     */
    private Integer end_minute;
}
