/*
 * Combines the latest trade notice and the latest system notice for the home page; each field is
 * typed Object, so any value type can be stored.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 首页的最新交易通知与最新系统公告
 */
@Data
public class FirstNotice {

    private Object tradeAmount;
    private Object tradeTime;
    private Object tradeType;
    private Object tradeStatus;
    private Object systemContent;
    private Object systemTime;
    private Object systemTitle;
}
