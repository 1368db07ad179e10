package com.brivitra.merchant.base.web.config;

import com.brivitra.merchant.base.web.config.springsession.CustomerJdkSerializationRedisSerializer;
import com.brivitra.merchant.base.web.interceptor.LoginInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * Registers the back office's login check (methods marked Login) ahead of the permission and
 * operation-log interceptors that MvcConfig registers, and the serializer of the Redis sessions.
 */
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE)
public class LoginWebMvcConfig extends WebMvcConfigurerAdapter {

    @Bean
    LoginInterceptor loginInterceptor() {
        return new LoginInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(loginInterceptor());
    }

    @Bean
    public CustomerJdkSerializationRedisSerializer springSessionDefaultRedisSerializer() {
        return new CustomerJdkSerializationRedisSerializer();
    }
}
