/*
 * Runtime method annotation; LoginInterceptor refuses any request to a method carrying it when the
 * session has no user.
 */
package com.brivitra.merchant.base.web.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制登录
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Login {
    String value() default "";
}
