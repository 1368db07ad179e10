/*
 * Runnable base class for compensation work. A caller fills the payload from the queued JSON with
 * setBean and then runs the handler. Subclasses supply the target bean class and read the payload
 * through getBean, so setBean must come before run.
 */
package com.brivitra.merchant.common.compensator.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.common.compensator.bean.AbstractCompensatorBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时补偿接口业务抽象类
 *      子类包含bean数据对象，也就是正类中的构造参数，需要的相关数据
 *      run 业务逻辑
 * @param <T>
 */
public abstract class AbstractCompensatorHandler<T extends AbstractCompensatorBean> implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(AbstractCompensatorHandler.class);

    private T bean;

    /**
     * 设置json内容对象，redis队列中获取
     * @param json
     */
    public void setBean(String json) {
        JSONObject jsonobject= JSONObject.parseObject(json);
        // The JSON is converted into the class chosen by the subclass. Malformed JSON throws from
        // the parse step and leaves the previous bean unchanged.
        this.bean = JSON.toJavaObject(jsonobject,this.getBeanClazz());
    }

    protected abstract Class<T> getBeanClazz();

    /**
     * 获取子类要处理的数据对象
     * @return
     */
    protected T getBean(){
        // Guards against run being called before setBean.
        if(bean == null){
            throw new IllegalArgumentException("未设置bean");
        }
        return bean;
    }
}
