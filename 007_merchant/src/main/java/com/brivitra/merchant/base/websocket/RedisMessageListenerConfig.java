package com.brivitra.merchant.base.websocket;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.listener.adapter.MessageListenerAdapter;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * Subscribes the websocket message listeners to the Redis channels the payment side publishes on
 * (through redisTemplate, whose values are plain strings): "java" carries a payment result for
 * the app and cashier websockets, "push" a paid order for voice broadcast and WeChat card
 * consumption. Each listener's handleMessage gets the message body.
 */
@Configuration
public class RedisMessageListenerConfig {

    @Bean
    public ClientVoiceBroadcastMessageListener clientVoiceBroadcastMessageListener() {
        return new ClientVoiceBroadcastMessageListener();
    }

    @Bean
    public WxCardConsumerListener wxCardConsumerListener() {
        return new WxCardConsumerListener();
    }

    @Bean
    public RedisMessageListenerContainer websocketMessageListenerContainer(RedisConnectionFactory connectionFactory,
            MessageDelegateListener messageDelegateListener) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(connectionFactory);
        container.addMessageListener(adapter(messageDelegateListener), new ChannelTopic("java"));
        container.addMessageListener(adapter(clientVoiceBroadcastMessageListener()), new ChannelTopic("push"));
        container.addMessageListener(adapter(wxCardConsumerListener()), new ChannelTopic("push"));
        return container;
    }

    private static MessageListenerAdapter adapter(Object delegate) {
        MessageListenerAdapter adapter = new MessageListenerAdapter(delegate, "handleMessage");
        adapter.setSerializer(new StringRedisSerializer());
        adapter.afterPropertiesSet();
        return adapter;
    }
}
