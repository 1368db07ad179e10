package com.brivitra.merchant.base.main;

import com.brivitra.merchant.base.web.config.UniqueNameGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.support.SpringBootServletInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 商家端的入口类
 *
 */
@EnableScheduling
@SpringBootApplication
@ComponentScan(basePackages = {"com.brivitra","com.brivinia"}, nameGenerator = UniqueNameGenerator.class)
public class MerchantBusinessApplication extends SpringBootServletInitializer {

    private static final Logger log = LoggerFactory.getLogger(MerchantBusinessApplication.class);
    
    public static void main(String[] args) {
    	ConfigurableApplicationContext ctx = SpringApplication.run(MerchantBusinessApplication.class, args);
        String jdbcurl = ctx.getEnvironment().getProperty("jdbc.url");
        String productLabel = ctx.getEnvironment().getProperty("product.label");

        String productEnv = ctx.getEnvironment().getProperty("product.env");
        log.info("数据库地址===="+jdbcurl);
        log.info("产品组件标识===================="+productLabel);

        // A null or missing product.env counts as non-prod. Outside prod,
        // fastdfs.fdfs.tracker.path must be set, because System.setProperty throws
        // NullPointerException on a null value.
        if(!"prod".equals(productEnv)) {
            System.setProperty("fastdfs.fdfs.tracker.path", ctx.getEnvironment().getProperty("fastdfs.fdfs.tracker.path"));
        }
    }

    // When deployed as a WAR, the container starts the app through this method and main never
    // runs, so the tracker path is not copied into system properties there.
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(MerchantBusinessApplication.class);
    }
}
