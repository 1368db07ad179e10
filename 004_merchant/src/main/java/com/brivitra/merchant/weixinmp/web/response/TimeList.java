/*
 * One usable time slot of a card, held as three strings.
 */
package com.brivitra.merchant.weixinmp.web.response;

import lombok.Data;

/**
 * 卡券可用时段
 */
@Data
public class TimeList {

    private String time_type;

    private String start_time;

    private String end_time;
}
