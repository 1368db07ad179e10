/*
 * Turns any exception thrown by a controller into a Response body sent with HTTP 200, so callers
 * must read err_code rather than the status. The request URI and stack trace are logged first.
 * BaseException keeps its own code and message, validation failures get 100000 with the field
 * name, unreadable bodies get 100002, and everything else gets -1.
 */
package com.brivitra.qrcodepay.web.exceptionhandler;

import com.brivitra.qrcodepay.common.ResponseUtils;
import com.brivitra.qrcodepay.response.Response;
import com.brivinia.partner.platform.service.exception.BaseException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.util.StringUtils;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class ControllerExceptionHandler {

    private final static Logger log = LoggerFactory.getLogger(ControllerExceptionHandler.class);

    /**
     * Catching Throwable means errors as well as exceptions are reported in the body, and the
     * status is forced to OK in all cases.
     */
    @ExceptionHandler({Throwable.class})
    @ResponseStatus(HttpStatus.OK)
    public
    @ResponseBody
    Response exceptionHandle(HttpServletRequest request, Throwable throwable){
        log.error(request.getRequestURI().toString() ,throwable);

        Response response = new Response();
        if(throwable instanceof BaseException) {
            BaseException be = (BaseException) throwable;
            // This branch builds its result through ResponseUtils.error, so the local response
            // object created above goes unused on this path.
            return ResponseUtils.error(be.getErrCode(),be.getErrMessage());
        } else if(throwable instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException t = (MethodArgumentNotValidException) throwable;
            // Only the first binding error is reported even when several fields fail; this assumes
            // the list is not empty.
            ObjectError error = t.getBindingResult().getAllErrors().get(0);
            // The field name is prefixed to the message when the error belongs to a named field,
            // e.g. field "amount" with message "不能为空" gives "amount不能为空"; object-level errors get
            // just the message.
            String field = (error instanceof FieldError && !StringUtils.isEmpty(((FieldError) error).getField()))?((FieldError) error).getField():"";
            response.setErr_code("100000");
            response.setErr_msg(field+error.getDefaultMessage());
        } else if(throwable instanceof HttpMessageNotReadableException) {
            // Bodies that cannot be read or converted, such as malformed JSON, get the fixed code
            // 100002.
            response.setErr_code("100002");
            response.setErr_msg("参数有误");
        } else {
            response.setErr_code("-1");
            response.setErr_msg("系统错误");
        }
        return response;
    }
}
