/*
 * Root Spring configuration: importing it registers the five listed configuration classes, and it
 * exposes the classpath file conf.properties as a Properties bean named configProperties.
 */
package com.brivitra.merchant.base.web.config;

import java.io.IOException;

import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
@Import({MybatisConfig.class, DruidConfig.class, RedisConfig.class, Swagger2Config.class, RocketMQProducerConfig.class})
public class AppConfig {
    @Bean
    public PropertiesFactoryBean configProperties() throws IOException {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        PropertiesFactoryBean propertiesFactoryBean = new PropertiesFactoryBean();
        // A plain classpath location resolves to a single resource; if the file is absent, loading
        // fails at startup unless ignoreResourceNotFound is set.
        propertiesFactoryBean.setLocations(resolver.getResources("classpath:conf.properties"));
        return propertiesFactoryBean;
    }
}
