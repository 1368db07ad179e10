package com.brivitra.merchant.base.web.config;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.util.ClassUtils;

/**
 * The first class seen with a short name gets the decapitalized short name as its bean name. Another
 * class with that same short name, in another package, gets package.ShortName.
 */
public class UniqueNameGenerator extends AnnotationBeanNameGenerator {

    private static final Logger log = LoggerFactory.getLogger(UniqueNameGenerator.class);

    /**
     * This map is static, so it is shared by every generator instance.
     */
    private static Map<String, String> beanNames = new HashMap<String, String>();

    @Override
    protected String buildDefaultBeanName(BeanDefinition definition) {
        String className = definition.getBeanClassName();
        String owner = beanNames.putIfAbsent(ClassUtils.getShortName(className), className);
        if (owner != null && !owner.equals(className)) {
            // 如果存在同名类名，进行全名命名
            return String.format("%s.%s", ClassUtils.getPackageName(definition.getBeanClassName()),
                            ClassUtils.getShortName(definition.getBeanClassName()));
        }
        String classNameFinal = StringUtils.substringAfterLast(className, ".");
        // For example, com.x.OrderService gives orderService. Only the first character is
        // lowercased, so URLMapper gives uRLMapper.
        String realClassName = classNameFinal.substring(0, 1).toLowerCase() + classNameFinal.substring(1);
        log.info("spring bean realName is:" + realClassName);
        return realClassName;
    }

}
