/*
 * Publishes a message object to a RocketMQ topic using broker settings injected from Spring
 * properties. Each call logs the payload as JSON and the settings, then builds a new factory and
 * producer, sends the object and logs completion. The four fields are filled once when the bean is
 * created and are only read afterwards, so every send uses the same group, address, topic and tag.
 */
package com.brivitra.merchant.common.service;

import com.alibaba.fastjson.JSON;
import com.brivitra.event.rocketmq.DefaultRocketFactory;
import com.brivitra.event.rocketmq.RocketFactory;
import com.brivitra.event.rocketmq.RocketProducer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MqProviderImpl implements MqProvider {

	private static final Logger log = LoggerFactory.getLogger(MqProviderImpl.class);
	
	@Value("${spring.rocketMQ.namesrvAddr:''}")
	private String SERVER_ADDRESS;
	/**
	 * Unlike the address, the group, tag and topic placeholders have no default, so each property
	 * must resolve when the bean is created.
	 */
	@Value("${spring.rocketMQ.callback.group}")
	private String MQ_GROUP;
	@Value("${spring.rocketMQ.callback.mqTag}")
	private String MQ_TAG;
	@Value("${spring.rocketMQ.callback.mqTopic}")
	private String  MQ_TOPIC;
	
	/** 
	    * 推送通知
	    * @param obj    推送的消息内容
	    */
	@Override
	public void sendMsg(Object obj){
        // The payload is serialized to JSON here only for the log line; the producer receives the
        // original object.
        log.info("开始推送："+JSON.toJSONString(obj));		
        log.info("mq 地址=========="+SERVER_ADDRESS);
        log.info("MQ_GROUP=========="+MQ_GROUP);
        log.info("MQ_TOPIC=========="+MQ_TOPIC);
        log.info("MQ_TAG=========="+MQ_TAG);  
        // No producer is kept between calls: every message builds its own factory and producer
        // from the four injected settings.
        RocketFactory rocketFactory = new DefaultRocketFactory();
        RocketProducer producer = rocketFactory.createProducer(MQ_GROUP, SERVER_ADDRESS, MQ_TOPIC, MQ_TAG);
        producer.send(obj);
        log.info("推送结束！");
    }
}
