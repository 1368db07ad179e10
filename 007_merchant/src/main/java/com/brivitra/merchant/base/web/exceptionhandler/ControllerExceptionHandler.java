/*
 * Catches any Throwable raised by controller methods and converts it into a Response from
 * ResponseUtils.error, always with HTTP 200, so clients read failure from the body's code and
 * message. Types are tested in order: OtherException with the refund-permission rewrite,
 * BaseException, binding and validation errors, missing parameters, illegal arguments, upload
 * failures, then a generic fallback. Framework exceptions get code "-1", while the custom
 * exceptions keep their own error code.
 */
package com.brivitra.merchant.base.web.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.exception.same.OtherException;

import javax.servlet.http.HttpServletResponse;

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
import org.springframework.web.multipart.MultipartException;

/**
 *  <p>描述: 统一处理异常</p> 
 */
@ControllerAdvice
public class ControllerExceptionHandler {

	/**
	 * 日志
	 */
	private static final Logger log = LoggerFactory.getLogger(ControllerExceptionHandler.class);

	/**
	 * Exact upstream text for a missing refund permission; an OtherException carrying it is
	 * answered with a short contact-support hint instead.
	 */
	private String msg="您没有代该特约商户发起API退款的权限，需该特约商户进行授权，相关授权流程请参照http://kf.qq.com/faq/120911VrYVrA150929imAfuU.html的指引";


	/**
	 * 未处理的异常,需要接手的
	 * @param response http响应
	 * @param throwable 异常
	 * @return Response封装结果
	 */
	@ExceptionHandler
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public Response exceptionHandle(HttpServletResponse response, Throwable throwable){
		// Every exception is logged at warn level first; the fallback branch logs it again at
		// error level.
		log.warn("异常统一处理", throwable);
		//对无退款权限的处理
		if(throwable instanceof OtherException){
			OtherException ex=(OtherException) throwable;
			// Calling equals on the field means a null error message does not throw; it falls
			// through to the pass-through return.
			if(msg.equals(ex.getErrMessage())){
				return ResponseUtils.error(ex.getErrCode(), "无退款权限，请联系客服申请开通");
			}
			return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
		}
		if (throwable instanceof BaseException){
			BaseException ex = (BaseException) throwable;
			return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
		}else if(throwable instanceof BaseException){
			BaseException ex = (BaseException) throwable;
			return ResponseUtils.error(ex.getErrCode(), ex.getErrMessage());
		}else if(throwable instanceof MethodArgumentNotValidException) {
			MethodArgumentNotValidException mane = (MethodArgumentNotValidException) throwable;
			BindingResult bindingResult = mane.getBindingResult();
			// Only the first of possibly several field errors is returned.
			return ResponseUtils.error("-1", ((ObjectError) bindingResult.getAllErrors().get(0)).getDefaultMessage());
		} else if(throwable instanceof BindException) {
			BindException bindException = (BindException) throwable;
			BindingResult bindingResult = bindException.getBindingResult();
			return ResponseUtils.error("-1", ((ObjectError) bindingResult.getAllErrors().get(0)).getDefaultMessage());
		} else if (throwable instanceof MissingServletRequestParameterException) {
			MissingServletRequestParameterException ex = (MissingServletRequestParameterException) throwable;
			// The missing parameter's name is appended, e.g. a request lacking pageNo yields the
			// missing-parameter prefix followed by pageNo.
			return ResponseUtils.error("-1", "参数缺失：" + ex.getParameterName());
		} else if (throwable instanceof IllegalArgumentException) {
			return ResponseUtils.error("-1", throwable.getMessage());
		} else if (throwable instanceof MultipartException) {
			return ResponseUtils.error("-1", "上传文件失败");
		} else {
			log.error("未处理的异常情况",throwable);
			// This local shadows the refund-message field for the rest of the branch.
			String msg = throwable.getMessage();
			// Long messages are hidden: a 120-character message becomes the generic server-error
			// text, while a 30-character or null message is returned as is.
			if (msg != null && msg.length() > 50) {
				return ResponseUtils.error("-1", "服务端发生错误！");
			}
			return ResponseUtils.error("-1", throwable.getMessage());
		}
	}
}
