/*
 * Code "310": the query time is wrong; only yesterday's or earlier orders are viewable.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 订单查询时间有误
 */
public class TimeMoreThanException extends BaseException {

    public TimeMoreThanException(){
        super("310","时间有误,只能查看昨天及之前的订单");
    }

}
