package com.brivitra.merchant.base.web.config;

import com.brivinia.customer.product.start.SpringProfile;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.RequestMethod;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
@Configuration
public class Swagger2Config {

    @Value("${spring.application.name}")
    public  String appName;
    /**
     * Falls back to prod when no profile is set, which turns the docs off. The property is split
     * on commas, and the docs are off when any listed profile is prod.
     */
    @Value("${spring.profiles.active:prod}")
    public  String active;

    @Bean
    public Docket createRestApi() {

        // Docs are served in every profile except prod. Spring's default response messages are
        // replaced by the same four-entry list for GET, POST, PUT and DELETE. Only handlers under
        // com.brivitra.openapi.controller are scanned. Because this is a @Configuration class,
        // the repeated responseMessageList() calls return the one Spring bean.
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName("com.brivitra." + appName)
                .enable(!Arrays.asList(active.trim().split("\\s*,\\s*")).contains(SpringProfile.prod.name()))
                .useDefaultResponseMessages(false)
                .globalResponseMessage(RequestMethod.GET, responseMessageList())
                .globalResponseMessage(RequestMethod.POST, responseMessageList())
                .globalResponseMessage(RequestMethod.PUT, responseMessageList())
                .globalResponseMessage(RequestMethod.DELETE, responseMessageList())
                .enableUrlTemplating(true)
                .apiInfo(apiInfo())
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.brivitra.openapi.controller"))
                .paths(PathSelectors.any())
                .build();
    }

    @Bean
    public ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title(appName+"接口文档")
                .version("1.0")
                .build();
    }

    /**
     * Order is 400, 403, 404, 500. Arrays.asList returns a fixed-size list, so adding or removing
     * entries throws UnsupportedOperationException.
     */
    @Bean
    public List<ResponseMessage> responseMessageList() {

        ResponseMessage m500 = new ResponseMessageBuilder().code(500).message("服务器开小差了").build();
        ResponseMessage m400 = new ResponseMessageBuilder().code(400).message("您的请求有误,is bad request!").build();
        ResponseMessage m403 = new ResponseMessageBuilder().code(403).message("您无权限访问").build();
        ResponseMessage m404 = new ResponseMessageBuilder().code(404).message("您请求的资源不存在").build();


        return Arrays.asList(m400, m403, m404, m500);
    }


}
