/*
 * Intercepts OtherException so its JSON body can replace the refund-permission error text with a
 * short contact-support hint, reusing the parent's Result map and JSON view.
 */
package com.brivitra.merchant.base.web.exceptionhandler;

import com.brivitra.merchant.exception.same.OtherException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

public class MerchantExceptionHandler extends DefaultGlobalExceptionHandler{
    @Override
    protected boolean interceptException(Exception e) {
        // In practice only OtherException is intercepted, since the parent's check returns false.
        return  e instanceof OtherException || super.interceptException(e);
    }

    @Override
    protected ModelAndView handlerException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        HandlerMethod method = (HandlerMethod) handler;
        ResponseBody body = method.getMethodAnnotation(ResponseBody.class);

        if (body == null) {
            // Uses the direct superclass mapping, because calling doResolveException here would
            // intercept the same exception again and loop.
            return super.immediateDoResolveException(request, response, handler, ex);
        }

        MappingJackson2JsonView jsonView = new MappingJackson2JsonView();
        Result resp = new Result();
        resp.put("success", false);

        // The cast holds because interceptException admits only OtherException.
        OtherException otherException = (OtherException)ex;
        // The null check comes first, so a missing message takes the else branch and is passed
        // through as null.
        if(otherException.getErrMessage() !=null && otherException.getErrMessage().equals("您没有代该特约商户发起API退款的权限，需该特约商户进行授权，相关授权流程请参照http://kf.qq.com/faq/120911VrYVrA150929imAfuU.html的指引")){
            resp.setErrMsg("无退款权限，请联系客服申请开通");
            resp.setErrCode(otherException.getErrCode());
        }else{
            resp.setErrCode(otherException.getErrCode());
            resp.setErrMsg(otherException.getErrMessage());
            // Only the pass-through case is logged; the rewritten refund case is not.
            logger.warn("warn", ex);
        }

        return new ModelAndView(jsonView, resp);
    }
}
