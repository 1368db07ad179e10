package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 卡券有效期限
 */
@Data
public class DateInfo {
    /**
     * type为DATE_TYPE_FIX_TIME_RANGE表示固定日期区间，DATE_TYPE_FIX_TERM表示固定时长 （自领取后按天算）
     */
    private String type;
    /**
     * type为DATE_TYPE_FIX_TIME_RANGE时专用，表示起用时间。
     * 从1970年1月1日00:00:00至起用时间的秒数，最终需转换为字符串形态传入，下同。（东八区时间,单位为秒）
     */
    private Integer begin_timestamp;
    /**
     * type为DATE_TYPE_FIX_TIME_RANGE时专用，表示结束时间，（东八区时间,单位为秒）
     */
    private Integer end_timestamp;
    /**
     * type为DATE_TYPE_FIX_TERM时专用，表示自领取后多少天内有效, （单位为天）
     */
    private Integer fixed_term;
    /**
     * type为DATE_TYPE_FIX_TERM时专用，表示自领取后多少天开始生效（单位为天）
     */
    private Integer fixed_begin_term;
}
