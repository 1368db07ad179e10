package com.brivitra.merchant.base.web.config;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.util.ClassUtils;

/**
 * The first time a fully qualified class name is seen, its bean name is the decapitalized short
 * name. A repeat of that same name gets package.ShortName.
 */
public class UniqueNameGenerator extends AnnotationBeanNameGenerator {

    private static final Logger log = LoggerFactory.getLogger(UniqueNameGenerator.class);

    /**
     * This set is static, so it is shared by every generator instance.
     */
    private static Set<String> beanNames = new HashSet<String>();

    @Override
    protected String buildDefaultBeanName(BeanDefinition definition) {
        String className = definition.getBeanClassName();
        if (beanNames.contains(className)) {
            // 如果存在同名类名，进行全名命名
            return String.format("%s.%s", ClassUtils.getPackageName(definition.getBeanClassName()),
                            ClassUtils.getShortName(definition.getBeanClassName()));
        } else {
            beanNames.add(className);
        }
        String classNameFinal = StringUtils.substringAfterLast(className, ".");
        // For example, com.x.OrderService gives orderService. Only the first character is
        // lowercased, so URLMapper gives uRLMapper.
        String realClassName = classNameFinal.substring(0, 1).toLowerCase() + classNameFinal.substring(1);
        log.info("spring bean realName is:" + realClassName);
        return realClassName;
    }

}
