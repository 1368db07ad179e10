/*
 * Code "309": yesterday's orders may be queried only after noon today, per the message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

public class TimeNotToException extends BaseException {

    public TimeNotToException() {
        super("309", "昨日订单只能在今日12点后查询");
    }

}
