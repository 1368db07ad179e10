/*
 * Starts the merchant open API as a Spring Boot application, scanning components under both the
 * com.brivitra and com.brivinia packages, with Swagger 2 documentation and scheduled tasks
 * enabled; main passes this class and its arguments to Start.startWithSpringBoot.
 */
package com.brivitra.merchant.base.main;

import com.brivitra.merchant.base.web.config.UniqueNameGenerator;
import com.brivinia.customer.product.start.Start;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@SpringBootApplication
@ComponentScan(basePackages = { "com.brivitra", "com.brivinia"}, nameGenerator = UniqueNameGenerator.class)
@EnableSwagger2
@EnableScheduling
public class OpenApiApplication {

    private static final Logger log = LoggerFactory.getLogger(OpenApiApplication.class);

    public static void main(String[] args) {

        Start.startWithSpringBoot(OpenApiApplication.class, args);
    }
}
