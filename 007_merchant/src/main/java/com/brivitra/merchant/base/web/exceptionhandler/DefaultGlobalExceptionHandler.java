/*
 * Extends Spring's SimpleMappingExceptionResolver so exceptions from @ResponseBody handler methods
 * are rendered as a JSON Result map through MappingJackson2JsonView, while other requests keep the
 * configured exception-to-view mapping. Subclasses hook in through interceptException and
 * handlerException, and immediateDoResolveException lets them reach the superclass view mapping
 * directly.
 */
package com.brivitra.merchant.base.web.exceptionhandler;

import com.brivitra.commons.exception.BaseException;
import com.mysql.jdbc.exceptions.jdbc4.MySQLNonTransientConnectionException;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

/**
 * 默认全局异常处理，注意该异常处理器只对html请求做异常转发，
 * 标注了@ResponseBody的请求以JSON结果返回异常信息
 */
public class DefaultGlobalExceptionHandler extends SimpleMappingExceptionResolver {

    @Override
    protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Checked before the @ResponseBody test, so an intercepting subclass alone decides how its
        // exceptions are rendered.
        if(interceptException(ex)) {
            return handlerException(request, response, handler, ex);
        } else {
            // Only a HandlerMethod can carry @ResponseBody; any other or missing handler goes to
            // the view mapping below.
            HandlerMethod method = handler instanceof HandlerMethod ? (HandlerMethod) handler : null;
            ResponseBody body = method == null ? null : method.getMethodAnnotation(ResponseBody.class);

            // The parent's result applies the exception-to-view mappings configured on the
            // resolver.
            if (body == null) {
                return super.doResolveException(request, response, handler, ex);
            }

            MappingJackson2JsonView jsonView = new MappingJackson2JsonView();
            Result resp = new Result();
            // The literal equals Result's SUCCESS key, so getSuccess reads this entry.
            resp.put("success", false);

            // The first matching type sets the code, e.g. a BindException gets 100000 with its
            // full binding message.
            if(ex instanceof BaseException) {
                BaseException baseException = (BaseException)ex;
                resp.setErrCode(baseException.getErrCode());
                resp.setErrMsg(baseException.getErrMessage());
                logger.warn("warn", ex);
            } else if(ex instanceof BindException) {
                BindException bindException = (BindException)ex;
                resp.setErrCode("100000");
                resp.setErrMsg(bindException.getMessage());
                logger.warn("warn", ex);
            } else if(ex instanceof MySQLNonTransientConnectionException) {
                resp.setErrCode("999999");
                resp.setErrMsg("数据库访问异常，请联系管理员检查数据库运行情况");
                logger.error("err", ex);
            } else if(ex instanceof BadSqlGrammarException) {
                resp.setErrCode("999999");
                resp.setErrMsg("数据库访问异常，请联系管理员检查数据库版本");
                logger.error("err", ex);
            } else {
                resp.setErrCode("999999");
                resp.setErrMsg(ex.getMessage());
                logger.error("err", ex);
            }

            // The Result map becomes the model, so Jackson writes its entries as the JSON fields.
            return new ModelAndView(jsonView, resp);
        }
    }

    /**
     * Calls SimpleMappingExceptionResolver's mapping, skipping this class's override, so a
     * subclass handler does not re-enter interceptException and loop.
     */
    protected ModelAndView immediateDoResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex){
        return  super.doResolveException(request,response,handler,ex);
    }


    /**
     * 是否拦截异常
     */
    protected boolean interceptException(Exception e){
        // Intercepting nothing by default sends every exception down the @ResponseBody or view
        // path.
        return false;
    }

    /**
     * 异常拦截处理
     */
    protected ModelAndView handlerException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex){
        return  super.doResolveException(request,response,handler,ex);
    }

    /**
     * 请求响应结果
     */
    public static class Result extends HashMap<String, Object> {

        private static final String SUCCESS = "success";
        private static final String ERR_CODE = "err_code";
        private static final String ERR_MSG = "err_msg";

        public boolean getSuccess() {
            return (Boolean) this.get(SUCCESS);
        }

        public void setSuccess(boolean success) {
            this.put(SUCCESS, success);
        }

        public String getErrCode() {
            return (String) this.get(ERR_CODE);
        }

        public void setErrCode(String errCode) {
            this.put(ERR_CODE, errCode);
        }

        public String getErrMsg() {
            return (String) this.get(ERR_MSG);
        }

        public void setErrMsg(String errMsg) {
            this.put(ERR_MSG, errMsg);
        }
    }

}
