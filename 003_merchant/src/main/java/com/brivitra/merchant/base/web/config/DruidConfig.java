/*
 * Builds the application's Druid connection pool from four placeholder-resolved properties:
 * jdbc.driverClassName, jdbc.url, jdbc.username and jdbc.password. Every other pool setting keeps
 * Druid's default.
 */
package com.brivitra.merchant.base.web.config;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

import com.alibaba.druid.pool.DruidDataSource;

/**
 * Druid 数据源配置
 *
 */
public class DruidConfig {

    /**
     * Spring calls init on this bean after construction and close when the context shuts down,
     * which releases the pool.
     */
    @Bean(name = "dataSource", initMethod = "init", destroyMethod = "close")
    public DataSource dataSource(@Value("${jdbc.driverClassName}") String driverClassName,
                                 @Value("${jdbc.url}") String url,
                                 @Value("${jdbc.username}") String username,
                                 @Value("${jdbc.password}") String password) {
        DruidDataSource dataSource = new DruidDataSource();
        dataSource.setDriverClassName(driverClassName);
        dataSource.setUrl(url);
        dataSource.setUsername(username);
        dataSource.setPassword(password);
        return dataSource;
    }
}
