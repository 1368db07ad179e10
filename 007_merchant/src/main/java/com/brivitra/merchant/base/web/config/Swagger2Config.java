/*
 * Builds the Swagger 2 documentation group for controllers under
 * com.brivitra.merchant.client.controller.plugin, named after the application. The group is
 * disabled when the active profile is prod. Springfox's default response messages are replaced by
 * one shared list of four codes, attached to GET, POST, PUT and DELETE.
 */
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
    public String appName;

    /**
     * With no profile set, this defaults to prod and the docs stay off. SpringProfile.valueOf
     * needs a single exact constant name, and throws IllegalArgumentException for an unknown name
     * or a list such as "dev,test".
     */
    @Value("${spring.profiles.active:prod}")
    public String active;

    @Bean
    public Docket createRestApi() {

        // An appName of merchant-api gives the group com.brivitra.merchant-api. Dropping default
        // messages leaves only the list below. responseMessageList() is called four times, but the
        // configuration proxy returns the same bean each time.
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName("com.brivitra." + appName)
                .enable(SpringProfile.valueOf(active) != SpringProfile.prod)
                .useDefaultResponseMessages(false)
                .globalResponseMessage(RequestMethod.GET, responseMessageList())
                .globalResponseMessage(RequestMethod.POST, responseMessageList())
                .globalResponseMessage(RequestMethod.PUT, responseMessageList())
                .globalResponseMessage(RequestMethod.DELETE, responseMessageList())
                .enableUrlTemplating(true)
                .apiInfo(apiInfo())
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.brivitra.merchant.client.controller.plugin"))
                .paths(PathSelectors.any())
                .build();
    }

    @Bean
    public ApiInfo apiInfo() {

        return new ApiInfoBuilder()
                .title(appName + "接口文档")
                .version("1.0")
                .build();
    }


    //构造http码
    @Bean
    public List<ResponseMessage> responseMessageList() {

        ResponseMessage m1 = new ResponseMessageBuilder()
                .code(500).message("服务器开小差了")
                .build();
        ResponseMessage m2 = new ResponseMessageBuilder()
                .code(400).message("您的请求有误,is bad request!")
                .build();
        ResponseMessage m3 = new ResponseMessageBuilder()
                .code(403).message("您无权限访问")
                .build();
        ResponseMessage m4 = new ResponseMessageBuilder()
                .code(404).message("您请求的资源不存在")
                .build();
        // The list is ordered 400, 403, 404, 500. Arrays.asList returns a fixed-size list, so
        // adding to this bean later throws UnsupportedOperationException.
        return Arrays.asList(m2, m3, m4, m1);
    }

}
