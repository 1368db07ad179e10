/*
 * Runtime method annotation with an optional string value, meant to mark handlers whose use
 * depends on marketing-activity permission.
 */
package com.brivitra.merchant.base.web.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制营销潮活动使用权限
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Activity {
    String value() default "";
}
