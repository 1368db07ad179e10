/*
 * Base class for queued compensation payloads. Each subclass names its CompensatorType, toString
 * gives the JSON that gets stored, and the static helpers compute a future time in epoch seconds
 * that serves as the queue score.
 */
package com.brivitra.merchant.common.compensator.bean;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.common.compensator.CompensatorType;

import java.io.Serializable;
import java.util.Calendar;

/**
 * redis数据对象基类
 */
public abstract  class AbstractCompensatorBean implements Serializable {
    /**
     * 获取redis key
     * @return CompensatorType
     */
    public abstract CompensatorType getType();

    @Override
    public String toString() {
        // This JSON is the exact Redis member that handlers parse back, so changing it changes
        // what they receive.
        return JSONObject.toJSONString(this);
    }

    /**
     * 五分钟后
     * @return
     */
    public static Long getAfterTime(){
        return getAfterTime(Calendar.MINUTE,5);
    }

    /**
     * amout 分钟后
     * @param amout
     * @return
     */
    public static Long getAfterTime(int amout){
        return getAfterTime(Calendar.MINUTE,amout);
    }

    /**
     * amout field后
     * @param field
     * @param amout
     * @return
     */
    public static Long getAfterTime(int field,int amout){
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amout);
        // Milliseconds divided by 1000 give epoch seconds. For example, 1,000,000,000,000 ms plus
        // 5 minutes is 1,000,000,300,000 ms, which gives 1,000,000,300. A negative amount gives a
        // time in the past.
        return calendar.getTimeInMillis()/1000L;
    }
}
