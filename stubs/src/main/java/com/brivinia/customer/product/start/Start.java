// Stand-in for the maker's start library: it starts Spring Boot with the class and arguments it is given.
package com.brivinia.customer.product.start;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

public class Start {

    public static ConfigurableApplicationContext startWithSpringBoot(Class<?> source, String[] args) {
        return SpringApplication.run(source, args);
    }
}
