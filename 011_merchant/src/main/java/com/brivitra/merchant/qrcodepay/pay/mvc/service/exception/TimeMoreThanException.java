/*
 * Code 310: query time out of range; only yesterday or earlier is allowed.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class TimeMoreThanException extends BaseException {

    /**
     * @Desc: 查询时间超出范围, 只能查看昨天及之前的订单
     */
    public TimeMoreThanException() {
        super("310", "时间有误,只能查看昨天及之前的订单");
    }

}
