// Stand-in for the maker's commons library: copies the same-named properties between beans.
package com.brivitra.commons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class CJBeanUtils {

    public static void convertBean(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }

    public static <T> List<T> convertCollection(Collection<?> sources, Class<T> targetClass) {
        List<T> list = new ArrayList<>();
        if (sources == null) {
            return list;
        }
        for (Object source : sources) {
            T target = BeanUtils.instantiate(targetClass);
            BeanUtils.copyProperties(source, target);
            list.add(target);
        }
        return list;
    }
}
