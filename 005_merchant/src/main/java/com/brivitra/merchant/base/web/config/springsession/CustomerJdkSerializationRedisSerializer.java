/*
 * Delegates to the JDK serializer for Redis values, but catches any exception in either direction,
 * logs it at info level and returns null instead, so a value that cannot be converted reaches the
 * caller as null rather than as an error.
 */
package com.brivitra.merchant.base.web.config.springsession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;

public class CustomerJdkSerializationRedisSerializer extends JdkSerializationRedisSerializer {

    private static final Logger log = LoggerFactory.getLogger(CustomerJdkSerializationRedisSerializer.class);

    @Override
    public Object deserialize(byte[] bytes) {
        Object obj=null;
        try {
            obj= super.deserialize(bytes);
        } catch (Exception e) {
            log.info("反序列化异常:",e);
        }
        return obj;
    }

    @Override
    public byte[] serialize(Object object) {
        byte[] bytes=null;
        try {
            bytes=super.serialize(object);
        } catch (Exception e) {
            log.info("序列化异常:",e);
        }
        return bytes;
    }
}
