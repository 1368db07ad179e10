/*
 * Defines the payment message producer as a Spring bean named paymentMQProducer, reading its group
 * and name-server address from properties.
 */
package com.brivitra.merchant.base.web.config;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

/**
 * RocketMQ 生产者配置: 支付消息由 paymentMQProducer 发出
 *
 */
public class RocketMQProducerConfig {

    /**
     * Spring calls start once the bean is created and shutdown when the context closes, so users
     * get a running producer without managing its lifecycle.
     */
    @Bean(name = "paymentMQProducer", initMethod = "start", destroyMethod = "shutdown")
    public DefaultMQProducer paymentMQProducer(@Value("${rocketMQ.producer.group}") String group,
                                               @Value("${spring.rocketMQ.namesrvAddr}") String namesrvAddr) {
        DefaultMQProducer producer = new DefaultMQProducer(group);
        producer.setNamesrvAddr(namesrvAddr);
        return producer;
    }
}
