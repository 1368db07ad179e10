/*
 * Copies same-named properties between objects through Spring's BeanUtils, then runs an optional
 * callback so callers can fill fields that plain copying misses. The list form builds one new
 * target per element and keeps input order. The single-object forms write into a target the caller
 * supplies, and the shorter overloads pass a null callback.
 */
package com.brivitra.merchant.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * @description: 对象复制
 **/
public class BeanUtils {

    public static <E,T> List<T> convertCollection(List<E> objList, Class<T> clazz) {
        return convertCollection(objList, clazz, null);
    }

    public static <E,T> List<T> convertCollection(List<E> objList, Class<T> clazz, BiConsumer<? super E, ? super T> callback) {
        // A null or empty list yields a new, empty, mutable list rather than null.
        if (CollectionUtils.isEmpty(objList)) {
            return new ArrayList<>();
        }
        return objList.stream().map(obj -> {
            // Each target is created through the no-argument constructor of clazz before
            // properties are copied into it.
            T instant = org.springframework.beans.BeanUtils.instantiate(clazz);
            org.springframework.beans.BeanUtils.copyProperties(obj, instant);
            if (callback != null) {
                callback.accept(obj, instant);
            }
            return instant;
        }).collect(Collectors.toList());
    }

    public static <T, U> void convertBean(T source, U target) {
        convertBean(source, target, null);
    }

    public static <T, U> void convertBean(T source, U target, BiConsumer<T, U> callback) {
        // If either side is null, the call does nothing, and the callback does not run.
        if (source == null || target == null) {
            return;
        }
        org.springframework.beans.BeanUtils.copyProperties(source, target);
        if (callback != null) {
            callback.accept(source, target);
        }
    }

    public static <T, U> void convertBean(T source, U target, BiConsumer<T, U> callback, String... ignoreProperties) {
        if (source == null || target == null) {
            return;
        }
        org.springframework.beans.BeanUtils.copyProperties(source, target, ignoreProperties);
        if (callback != null) {
            callback.accept(source, target);
        }
    }
}
