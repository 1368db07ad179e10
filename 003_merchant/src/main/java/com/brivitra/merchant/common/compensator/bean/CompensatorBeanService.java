package com.brivitra.merchant.common.compensator.bean;

/***
 * redis数据对象服务
 *     存入
 */
public interface CompensatorBeanService {

    /**
     * 对象发发送到redis队列
     * @param bean  AbstractCompensatorBean
     */
    void sendToRedis(AbstractCompensatorBean bean);
}
