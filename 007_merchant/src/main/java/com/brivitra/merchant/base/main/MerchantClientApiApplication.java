/*
 * Starts the merchant service: main passes this class, whose annotations turn on
 * auto-configuration and @Scheduled processing, and the command-line arguments to
 * Start.startWithSpringBoot.
 */
package com.brivitra.merchant.base.main;

import com.brivitra.merchant.base.web.config.UniqueNameGenerator;
import com.brivinia.customer.product.start.Start;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Scans both com.brivitra and com.brivinia, and names every bean with UniqueNameGenerator
 * instead of Spring's default generator.
 */
@SpringBootApplication
@EnableScheduling
@ComponentScan(basePackages = {"com.brivitra","com.brivinia"},nameGenerator = UniqueNameGenerator.class)
public class MerchantClientApiApplication {

    private final static Logger log = LoggerFactory.getLogger(MerchantClientApiApplication.class);

    public static void main(String[] args) {
        // The class is handed over rather than started directly, so the configuration and
        // component scan declared on it are what the application context is built from.
        Start.startWithSpringBoot(MerchantClientApiApplication.class, args);
    }

}
