/*
 * Maps each delayed-compensation kind to the Redis sorted-set key its entries are queued under, a
 * description, the handler class to instantiate and the bean class its JSON payload is read into.
 * Producers write entries under redisKey. getType turns a key read back from Redis into the
 * constant, so a consumer can pick the matching handler and bean type.
 */
package com.brivitra.merchant.common.compensator;

import com.brivitra.merchant.common.compensator.bean.AbstractCompensatorBean;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean.PreAuthWaitPayAliPayBean;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean.PreAuthWaitPayWxBean;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.handle.PreAuthWaitPayAliPayHandler;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.handle.PreAuthWaitPayWxHandler;

import org.apache.commons.lang.Validate;

/**
 * 补偿类型：
 * 需要等待异步回调，模糊处理状态的 接口 需要配置补偿
 */
public enum CompensatorType {

    /**
     * 预授权支付宝支付中
     */
    PRE_AUTH_ALI_PAY_WAIT(
            "COMPENSATOR_PRE_AUTH_ALI_PAY_WAIT",
            "支付宝冻结待支付",
            PreAuthWaitPayAliPayHandler.class,
            PreAuthWaitPayAliPayBean.class),

    /**
     * 微信预授权支付中
     */
    PRE_AUTH_WX_PAY_WAIT(
            "COMPENSATOR_PRE_AUTH_WX_PAY_WAIT",
            "微信冻结待支付",
            PreAuthWaitPayWxHandler.class,
            PreAuthWaitPayWxBean.class);

    /***
     * redis key
     */
    public final String redisKey;

    /**
     * 描述
     */
    public final String message;

    /**
     * 处理
     */
    public final Class handler;

    /**
     * 处理数据对象
     */
    public final Class<? extends AbstractCompensatorBean> bean;

    CompensatorType(String redisKey, String message, Class handler, Class<? extends AbstractCompensatorBean> bean) {
        this.redisKey = redisKey;
        this.message = message;
        // Raw class type. CompensatorHandlerFactory builds it reflectively through a no-argument
        // constructor and casts it to AbstractCompensatorHandler, so every handler named here
        // needs both.
        this.handler = handler;
        this.bean = bean;
    }

    /**
     * 根据key 获取对象
     * @param key redis key
     * @return CompensatorType
     */
    public static CompensatorType getType(String key){
        // A null key throws IllegalArgumentException here, before any lookup.
        Validate.notNull(key);
        CompensatorType[] types = CompensatorType.values();
        for (CompensatorType type : types){
            // Exact, case-sensitive match on the full key. For example,
            // "COMPENSATOR_PRE_AUTH_WX_PAY_WAIT" returns PRE_AUTH_WX_PAY_WAIT.
            if(type.redisKey.equals(key)){
                return type;
            }
        }
        // Reached only when no constant's redisKey equals the key.
        throw new IllegalArgumentException("redisKey is null");
    }
}
