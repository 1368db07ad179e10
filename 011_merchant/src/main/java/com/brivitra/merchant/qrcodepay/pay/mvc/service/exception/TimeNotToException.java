/*
 * Code 309: yesterday's orders were queried before noon today, which the message forbids.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class TimeNotToException extends BaseException {

    /**
     * @Desc: 未到12点时查询昨天的订单
     */
    public TimeNotToException() {
        super("309", "昨日订单只能在今日12点后查询");
    }

}
