/*
 * A single Spring MVC advice catches every throwable from a controller, logs it at warn, and maps
 * it to an error Response while keeping HTTP status 200. Types are tested in this order:
 * OtherException (with one message rewritten), BaseException, the two binding-validation
 * exceptions, a missing request parameter, IllegalArgumentException, and then any other throwable,
 * whose message is hidden when it is too long.
 */
package com.brivitra.merchant.base.web.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.exception.same.OtherException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 统一异常处理
 */
@ControllerAdvice
public class ControllerExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(ControllerExceptionHandler.class);

    /**
     * This is the exact text an OtherException carries when refund permission is missing; an equal
     * message is replaced with a short instruction to contact support.
     */
    private String msg = "您没有代该特约商户发起API退款的权限，需该特约商户进行授权，相关授权流程请参照http://kf.qq.com/faq/120911VrYVrA150929imAfuU.html的指引";

    /**
     * 未处理异常的信息超过该长度时，不直接返回给前端
     */
    private int maxLength = 50;

    /**
     * 200，统一异常
     *
     * @param throwable
     */
    @ExceptionHandler
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public Response exceptionHandle(Throwable throwable) {
        log.warn("异常统一处理", throwable);
        //业务非法异常的统一处理
        if (throwable instanceof OtherException) {
            OtherException ex = (OtherException) throwable;
            //处理无退款权限的异常
            if (msg.equals(ex.getErrMessage())) {
                // Comparison is by string equality on the whole message; any other text from an
                // OtherException is returned as-is with its own error code.
                return ResponseUtils.error(ex.getErrCode(), "无退款权限，请联系客服申请开通");
            }
            return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
        }
        //业务非法异常的统一处理
        if (throwable instanceof BaseException) {
            BaseException ex = (BaseException) throwable;
            return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
        }
        //业务非法异常的统一处理
        if (throwable instanceof BaseException) {
            BaseException ex = (BaseException) throwable;
            return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
        }
        //表单验证异常
        else if (throwable instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException mane = (MethodArgumentNotValidException) throwable;
            BindingResult bindingResult = mane.getBindingResult();
            // Only the first validation error is reported, under code "-1"; the same holds for
            // BindException below.
            return ResponseUtils.error("-1", bindingResult.getAllErrors().get(0).getDefaultMessage());
        }

        //表单验证异常
        else if (throwable instanceof BindException) {
            BindException bindException = (BindException) throwable;
            BindingResult bindingResult = bindException.getBindingResult();
            return ResponseUtils.error("-1", bindingResult.getAllErrors().get(0).getDefaultMessage());
        }

        //请求参数不存在
        else if (throwable instanceof MissingServletRequestParameterException) {
            MissingServletRequestParameterException ex = (MissingServletRequestParameterException) throwable;
            // Example: a missing "page" parameter yields the message "参数缺失：page".
            return ResponseUtils.error("-1", "参数缺失：" + ex.getParameterName());
        }

        //参数值非法
        else if (throwable instanceof IllegalArgumentException) {
            return ResponseUtils.error("-1", throwable.getMessage());
        }

        //参数非法未处理的异常，当做系统无法预测的异常
        else {
            // The throwable is logged a second time at error level because no branch above
            // anticipated this type.
            log.error("未处理的异常情况", throwable);

            // Example: a 60-character message is replaced by a generic server-error text, while a
            // 30-character message or a null message is passed through unchanged.
            String msg = throwable.getMessage();
            //信息过长时返回通用提示
            if (msg != null && msg.length() > maxLength) {
                return ResponseUtils.error("-1", "服务端发生错误！");
            } else {
                return ResponseUtils.error("-1", throwable.getMessage());
            }

        }
    }

}
