package com.brivitra.merchant.base.web.config;

import java.io.IOException;

import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * App 配置
 *
 */
@Configuration
@Import({DruidConfig.class,MybatisConfig.class,RedisConfig.class,WebConfig.class})
public class AppConfig {

    /**
     * 配置信息
     *
     */
    @Bean
    public PropertiesFactoryBean configProperties() throws IOException {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        PropertiesFactoryBean propertiesFactoryBean = new PropertiesFactoryBean();
        // classpath: loads only the first conf.properties found, unlike the classpath*: patterns
        // used for mapper XML.
        propertiesFactoryBean.setLocations(resolver.getResources("classpath:conf.properties"));
        return propertiesFactoryBean;
    }
}
