// Stand-in for the maker's event library: producers on the RocketMQ client, one start/send/shutdown per message.
package com.brivitra.event.rocketmq;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;

public class DefaultRocketFactory implements RocketFactory {

    @Override
    public RocketProducer createProducer(String group, String namesrvAddr, String topic, String tag) {
        return msg -> {
            DefaultMQProducer producer = new DefaultMQProducer(group);
            producer.setNamesrvAddr(namesrvAddr);
            try {
                producer.start();
                byte[] body = JSON.toJSONString(msg).getBytes(StandardCharsets.UTF_8);
                SendResult result = producer.send(new Message(topic, tag, body));
                if (result == null) {
                    throw new IllegalStateException("no send result from " + namesrvAddr);
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("send to " + topic + " failed", e);
            } finally {
                producer.shutdown();
            }
        };
    }
}
