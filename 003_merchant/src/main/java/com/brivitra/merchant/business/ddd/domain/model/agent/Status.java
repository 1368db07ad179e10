/*
 * Agent lifecycle states, each with a display name and the numeric code stored by AgentRepository
 * and changed by Agent's review methods.
 */
package com.brivitra.merchant.business.ddd.domain.model.agent;

import org.apache.commons.lang3.Validate;

/**
 * 代理商状态
 */
public enum Status {

    DISABLE("未启用",0),CHEKING("待审核",1),SIGNING("已签约",2),OVERDUE("过期",3),CANCELLATION("注销",4);

    public final String name;

    public final int value;

    Status(String name, int value) {
        this.name = name;
        this.value = value;
    }
    
    /**
     * Linear scan by code: getStatus(2) returns SIGNING, and any code outside 0 to 4 throws
     * IllegalArgumentException.
     */
    public static Status getStatus(int currentStatus){
        Validate.notNull(currentStatus);
        for (Status status:Status.values()) {
            if(status.value == currentStatus){
                return status;
            }
        }
        throw new IllegalArgumentException("状态为空");
    }
}
