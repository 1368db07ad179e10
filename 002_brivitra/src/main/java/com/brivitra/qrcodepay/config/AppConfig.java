/*
 * Central configuration that pulls in the MyBatis, Druid, Swagger and Redis configuration classes
 * and exposes conf.properties as a Properties bean.
 */
package com.brivitra.qrcodepay.config;

import java.io.IOException;

import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
@Import({ MybatisConfig.class, DruidConfig.class, Swagger2Config.class, RedisConfig.class })
public class AppConfig {

	/**
	 * 加载classpath下的conf.properties
	 */
	@Bean
    public PropertiesFactoryBean configProperties() throws IOException {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        PropertiesFactoryBean propertiesFactoryBean = new PropertiesFactoryBean();
        // The classpath: prefix resolves only the first conf.properties the class loader finds,
        // not every copy across jars as classpath*: would.
        propertiesFactoryBean.setLocations(resolver.getResources("classpath:conf.properties"));
        return propertiesFactoryBean;
    }
}
