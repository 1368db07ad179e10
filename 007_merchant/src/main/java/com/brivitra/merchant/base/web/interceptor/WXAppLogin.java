/*
 * Marks a controller method that needs a mini-program login token, checked by
 * WXAppLoginInterceptor; value is not read there.
 */
package com.brivitra.merchant.base.web.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description：微信小程序验证登录
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface WXAppLogin {
	String value() default "";
}
