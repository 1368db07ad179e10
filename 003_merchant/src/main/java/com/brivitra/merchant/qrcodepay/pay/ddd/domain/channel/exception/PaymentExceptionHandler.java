/*
 * Turns any exception raised in payment handling into an error Result sent with HTTP 200, so
 * callers read the failure from the body, not the status. Business and wait-for-payment exceptions
 * keep their code, message and data. Other BaseException types, PayException among them, keep code
 * and message but no data. Anything else is reported with code -1 and the exception's own message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.activity.mvc.service.exception.BusinessException;
import com.brivitra.merchant.activity.mvc.service.exception.OrderWaitPayException;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.ResultUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

public class PaymentExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(PaymentExceptionHandler.class);

    @ExceptionHandler
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Result exceptionHandle(Throwable throwable) {
        // Covers a direct call with null, using the same -1 code as the final branch.
        if (throwable == null) {
            return ResultUtils.error("-1", "未知异常");
        }
        throwable.printStackTrace();
        // These two checks come before the BaseException branch so their data is kept; if either
        // type extends BaseException, moving the general check first would drop that data.
        if(throwable instanceof BusinessException){
            BusinessException ex = ((BusinessException) throwable);
            return ResultUtils.error(ex.getErrCode(), ex.getErrMessage(), ex.getData());
        } else if(throwable instanceof OrderWaitPayException){
            OrderWaitPayException ex = ((OrderWaitPayException) throwable);
            return ResultUtils.error(ex.getErrCode(), ex.getErrMessage(), ex.getData());
        } else if (throwable instanceof BaseException) {
            // Logged at warn level, while unclassified exceptions below are logged at error level.
            log.warn("支付服务异常统一处理", throwable);
            BaseException ex = (BaseException)throwable;
            return ResultUtils.error(ex.getErrCode(),ex.getErrMessage(), null);
        } else {
            log.error("未处理的异常情况", throwable);
            return ResultUtils.error("-1", throwable.getMessage());
        }
    }
}
