/*
 * Defines a RedisTemplate whose keys, values, hash keys and hash values all pass through
 * StringRedisSerializer, so its entries use the same plain string bytes as a StringRedisTemplate.
 */
package com.brivitra.merchant.base.web.config;

import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * Redis 配置: 键和值都按字符串存，与 StringRedisTemplate 读写同一个键
 * (COMPONENLIST-、WXPublicId 等键由 StringRedisTemplate 写、经 redisTemplate 读；
 * redisTemplate 写的和发布的也都是字符串)
 *
 */
public class RedisConfig {

    @Bean(name = "redisTemplate")
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(connectionFactory);
        // With all four serializers set to StringRedisSerializer, every key and value handed in
        // must be a String; other objects fail at serialization even though the type parameters
        // say Object.
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(new StringRedisSerializer());
        redisTemplate.setHashValueSerializer(new StringRedisSerializer());
        return redisTemplate;
    }
}
