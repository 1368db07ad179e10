package com.brivitra.merchant.base.web.config;

import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * 声明使用 Ribbon 负载均衡
 *
 */
/*Spring Cloud Ribbon是一个基于Http和TCP的客户端负载均衡工具，它是基于Netflix Ribbon实现的。
它不像服务注册中心、配置中心、API⽹关那样独⽴部署，但是它⼏乎存在于每个微服务的基础设施包中。
因为Spring Cloud Ribbon可以基于Spring Cloud Discovery服务治理体系，也就是Spring Cloud Ribbon可以基于服务发现和注册中心服务名称调其他服务（而不是基于常⻅的ip+端⼝号调其他服务）。
Ribbon提供了多种客户端负载均衡算法，包括简单轮询、随机、响应时间加权以及基于可⽤性。
*/
@Configuration
public class SpringCloudConfig {
	/*此处RestTemplate必须使用org.springframework.web.client.RestTemplate*/
    @Bean
    @LoadBalanced
    RestTemplate restTemplate(){
        // The context holds three RestTemplate beans, so inject this one by name or with
        // @LoadBalanced. Its URLs use service names, and it keeps the default converters.
        return new RestTemplate();
    }
}
