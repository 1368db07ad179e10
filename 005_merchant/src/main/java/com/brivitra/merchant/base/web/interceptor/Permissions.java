/*
 * Runtime method annotation listing component codes; PermissionsInterceptor admits a request when
 * the user holds at least one of them.
 */
package com.brivitra.merchant.base.web.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制权限
 *
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permissions {

    String[] value();
}
