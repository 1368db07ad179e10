/*
 * Runtime method annotation read by OperationIntercepter, which parses flag and channel with
 * Long.parseLong, so annotated methods must give both as numeric strings.
 */
package com.brivitra.merchant.base.web.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 代理登录所记录日志
 *
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Operation {

    String value() default "";
    //操作账号( 1: 登陆成功 ;0 :登录失败)
    String flag() default "";
    //操作来源( 1：爆炸后台)
    String channel() default "";
}
