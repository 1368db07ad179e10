/*
 * Turns a bean into a map of its readable properties, keyed by property name, using JavaBeans
 * introspection.
 */
package com.brivitra.merchant.activity.web.common;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean与Map转换
 */
public class BeanToMapUtils {

    /**
     * Bean的属性(有getter的)转成Map，null的Bean得到null
     */
    public static Map<String, Object> transBean2Map(Object obj) {
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            for (PropertyDescriptor property : beanInfo.getPropertyDescriptors()) {
                String key = property.getName();
                Method getter = property.getReadMethod();
                // The class property comes from getClass and is skipped. Properties that have only
                // a setter are skipped too.
                if (!"class".equals(key) && getter != null) {
                    // A getter that returns null stores a null value under its key, which HashMap
                    // allows.
                    map.put(key, getter.invoke(obj));
                }
            }
        } catch (Exception e) {
            // Introspection and getter failures are rethrown as an unchecked exception that keeps
            // the cause.
            throw new IllegalArgumentException("transBean2Map: " + e.getMessage(), e);
        }
        return map;
    }
}
