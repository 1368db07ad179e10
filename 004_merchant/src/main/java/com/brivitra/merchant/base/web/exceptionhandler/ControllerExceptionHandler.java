/*
 * Turns any Throwable escaping a controller into a body with a string code and message, always
 * sent with HTTP 200. exceptionHandle logs the request URI with the stack trace, then tests the
 * exception against a chain of type lists where the first match wins. The named lists map to the
 * exception's own code, "300" or "302". Two payment failures get a payment-style body carrying the
 * order number, remaining BaseException types go to checkBaseException, and other Exceptions get
 * "100".
 */
package com.brivitra.merchant.base.web.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.application.exception.StoreNameExistingException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNameIsNullException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNoExistingException;
import com.brivitra.merchant.business.ddd.application.exception.StoreNoIsNullException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantUserExistException;
import com.brivitra.merchant.business.ddd.domain.service.exception.OpenApplicationException;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordErrorException;
import com.brivitra.merchant.business.ddd.query.exception.AreaException;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.exception.UnauthorizedAccessException;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.invoice.ddd.exception.InvoiceOrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.IllegalAccessErrorException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.PayParameterException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.exception.AppAuthTokenNoteExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.RefundFailedException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PayFailedException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PayQueryException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.UnauthorizedException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.AuthorizationCodeIsNullException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.OrderIsNullException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.OrderNumberUniquenessException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.ParameterNotException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.PayAmountIsZeroException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.PayTypeWrongException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.TimeMoreThanException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.TimeNotToException;
import com.brivitra.merchant.qrcodepay.pay.web.response.HaiPayResponse;
import com.brivitra.merchant.weixinmp.mvc.service.exception.ParameterException;
import com.brivitra.merchant.weixinmp.web.controller.exception.CardUnauthorizedException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * controller层异常处理统一类
 */
@ControllerAdvice
public class ControllerExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(ControllerExceptionHandler.class);

    /**
     * With no exception types given in the annotation, the handled type comes from the Throwable
     * parameter, so this method catches everything, Errors included.
     */
    @ExceptionHandler
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public Response exceptionHandle(HttpServletRequest request, Throwable throwable) {
        // The URI is the log message and the throwable supplies the stack trace; each branch below
        // also prints the trace to standard error.
        log.error(request.getRequestURI(), throwable);
        Response response = new Response();
        // These types keep their own error code. For example, the base.web.controller
        // ParameterException always yields "300" with the message it was built with, while the
        // other types here supply whatever code they carry.
        if (throwable instanceof AuthorizationCodeIsNullException || throwable instanceof ParameterException || throwable instanceof UnauthorizedException || throwable instanceof PayTypeWrongException
                || throwable instanceof PayAmountIsZeroException || throwable instanceof OrderNumberUniquenessException || throwable instanceof OrderIsNullException || throwable instanceof TimeNotToException || throwable instanceof TimeMoreThanException || throwable instanceof CardUnauthorizedException || throwable instanceof InvoiceOrderException ||
                throwable instanceof com.brivitra.merchant.base.web.controller.exception.ParameterException) {
            // The cast assumes every type listed above extends BaseException.
            BaseException exception = (BaseException) throwable;
            response.setCode(exception.getErrCode());
            response.setErr_msg(exception.getErrMessage());
            exception.printStackTrace();
        } else if (throwable instanceof ArgumentFormatWrongException || throwable instanceof PayParameterException ||
                throwable instanceof com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException ||
                throwable instanceof com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.PayParameterException || throwable instanceof MerchantUserExistException ||
                throwable instanceof StoreNameIsNullException || throwable instanceof StoreNoIsNullException || throwable instanceof StoreNameExistingException || throwable instanceof StoreNoExistingException
                || throwable instanceof ParameterNotException || throwable instanceof MerchantException || throwable instanceof AreaException || throwable instanceof UnauthorizedAccessException
                || throwable instanceof com.brivitra.merchant.business.ddd.domain.service.exception.UnauthorizedAccessException || throwable instanceof com.brivitra.merchant.business.web.controller.exception.UnauthorizedAccessException
                || throwable instanceof IllegalAccessErrorException || throwable instanceof com.brivitra.merchant.exception.IllegalAccessErrorException || throwable instanceof PasswordErrorException) {
            BaseException exception = (BaseException) throwable;
            // The code is fixed at "300" whatever the exception carries, and the text comes from
            // getMessage() rather than getErrMessage().
            response.setCode("300");
            response.setErr_msg(exception.getMessage());
            exception.printStackTrace();
        } else if (throwable instanceof AppAuthTokenNoteExistsException || throwable instanceof MerchantNotExistsException || throwable instanceof SubMchIdNotExistsException || throwable instanceof OpenApplicationException ||
                throwable instanceof RefundFailedException || throwable instanceof com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.AppAuthTokenNoteExistsException || throwable instanceof com.brivitra.merchant.common.exception.MerchantNotExistsException ||
                throwable instanceof com.beust.jcommander.ParameterException || throwable instanceof com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.RefundFailedException || throwable instanceof OtherException || throwable instanceof PayQueryException) {
            BaseException exception = (BaseException) throwable;
            // Failures in this list share the fixed code "302", again with the getMessage() text.
            response.setCode("302");
            response.setErr_msg(exception.getMessage());
            exception.printStackTrace();
        } else if (throwable instanceof IllegalArgumentException) {
            IllegalArgumentException exception = (IllegalArgumentException) throwable;
            response.setCode("302");
            response.setErr_msg(exception.getMessage());
            exception.printStackTrace();
        } else if (throwable instanceof com.brivitra.merchant.exception.OtherException) {
            com.brivitra.merchant.exception.OtherException exception = (com.brivitra.merchant.exception.OtherException) throwable;
            HaiPayResponse haiPayResponse = new HaiPayResponse();
            // Trade state "2" and code "302" are written together, and trade_id carries the order
            // number taken from the exception.
            haiPayResponse.setTrade_state("2");
            haiPayResponse.setCode("302");
            haiPayResponse.setErr_msg(exception.getErrMessage());
            haiPayResponse.setTrade_id(exception.getOrderNumber());
            exception.printStackTrace();
            // Returns early because the body is a HaiPayResponse built separately from the shared
            // response object.
            return haiPayResponse;
        } else if (throwable instanceof PayFailedException) {
            // Same payment-style body as the previous branch: trade state "2", code "302" and the
            // order number from the exception.
            PayFailedException exception = (PayFailedException) throwable;
            HaiPayResponse haiPayResponse = new HaiPayResponse();
            haiPayResponse.setTrade_state("2");
            haiPayResponse.setCode("302");
            haiPayResponse.setErr_msg(exception.getErrMessage());
            haiPayResponse.setTrade_id(exception.getOrderNumber());
            exception.printStackTrace();
            return haiPayResponse;
        } else if (throwable instanceof BaseException) {
            BaseException exception = (BaseException) throwable;
            // Any BaseException not named above is classified by its code and message. The
            // returned HaiPayResponse replaces the plain response, which compiles only because
            // HaiPayResponse is a subtype of Response.
            response = checkBaseException(exception);
            exception.printStackTrace();
        } else if (throwable instanceof Exception) {
            Exception exception = (Exception) throwable;
            // Code "100" is the catch-all for ordinary exceptions. A Throwable that is not an
            // Exception, such as an Error, matches no branch and returns a response with no code
            // or message set by this method.
            response.setCode("100");
            response.setErr_msg(exception.getMessage());
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Maps a BaseException onto three codes. A null error message gives "303" with a fixed timeout
     * text, codes "080000", "888888" or "000004" give "302", and anything else gives "301". For
     * example, errCode "123" with message "x" returns code "301" and "x".
     */
    private HaiPayResponse checkBaseException(BaseException e) {
        HaiPayResponse haiPayResponse = new HaiPayResponse();
        // The null-message test comes first, so an exception with one of the three listed codes
        // but no message still gets "303".
        if (e.getErrMessage() == null) {
            haiPayResponse.setCode("303");
            haiPayResponse.setErr_msg("请求超时,请同步订单");
        } else if ("080000".equals(e.getErrCode()) || "888888".equals(e.getErrCode()) || "000004".equals(e.getErrCode())) {
            haiPayResponse.setCode("302");
            haiPayResponse.setErr_msg(e.getErrMessage());
        } else {
            haiPayResponse.setCode("301");
            haiPayResponse.setErr_msg(e.getErrMessage());
        }
        return haiPayResponse;
    }
}
