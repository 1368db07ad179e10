/*
 * Queues a compensation bean into the Redis sorted set named by its type, scored with the
 * epoch-second time five minutes from now.
 */
package com.brivitra.merchant.common.compensator.bean.impl;

import com.brivitra.merchant.common.compensator.bean.AbstractCompensatorBean;
import com.brivitra.merchant.common.compensator.bean.CompensatorBeanService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/***
 * redis数据对象服务实现类
 */
@Service
public class CompensatorBeanServiceImpl implements CompensatorBeanService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public void sendToRedis(AbstractCompensatorBean bean) {
        // The member is the bean's JSON. Sorted-set members are unique, so re-sending an identical
        // bean only moves its score and does not add a second entry.
        redisTemplate.opsForZSet().add(bean.getType().redisKey,bean.toString(),AbstractCompensatorBean.getAfterTime());
    }
}
