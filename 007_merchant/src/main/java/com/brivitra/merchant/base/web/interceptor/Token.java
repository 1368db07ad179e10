/*
 * Marks a controller method that requires a logged-in client token, checked by TokenInterceptor;
 * value is not read there.
 */
package com.brivitra.merchant.base.web.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解 用来校验登录token
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Token {
	String value() default "";
}
