/*
 * Turns any exception that escapes a controller into a Response body, after logging the request
 * URI with the stack trace. Business exceptions keep their own code and message, while validation
 * errors, unreadable bodies and all other failures get fixed codes.
 */
package com.brivitra.merchant.base.web.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.util.StringUtils;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * @Description 控制器异常处理转换器
 */
@ControllerAdvice
public class ControllerExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(ControllerExceptionHandler.class);

    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ExceptionHandler
    public Response exceptionHandle(HttpServletRequest request, Throwable throwable) {
        log.error(request.getRequestURI().toString(), throwable);
        Response response = new Response();
        if (throwable instanceof BaseException) {
            BaseException ex = (BaseException)throwable;
            // Only this branch goes through ResponseUtils.error, which also sets success to false;
            // the other branches set only a code and message on a new Response.
            return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
        } else if (throwable instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException exception = (MethodArgumentNotValidException) throwable;
            // Only the first binding error is reported, and the field name and message are joined
            // with no separator. For example, field amount with message "must not be null" gives
            // err_msg "amountmust not be null".
            FieldError error = (FieldError) exception.getBindingResult().getAllErrors().get(0);
            String field = StringUtils.isEmpty(error.getField()) ? "" : error.getField();
            response.setErr_code("100000");
            response.setErr_msg(new StringBuilder().append(field).append(error.getDefaultMessage()).toString());
        } else if (throwable instanceof HttpMessageNotReadableException) {
            // A request body that cannot be converted, such as malformed JSON sent to a
            // @RequestBody parameter, ends up here.
            response.setErr_code("100002");
            response.setErr_msg("参数有误");
        } else {
            // Any other exception, including unchecked ones raised in the pay flows, is answered
            // with code -1.
            response.setErr_code("-1");
            response.setErr_msg("系统错误");
        }
        return response;
    }
}
