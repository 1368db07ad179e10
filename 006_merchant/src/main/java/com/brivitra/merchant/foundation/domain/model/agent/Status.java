/*
 * Agent lifecycle states coded 0 to 4. getStatus returns the constant whose value matches the code
 * and throws IllegalArgumentException for any other code, such as 5 or -1.
 */
package com.brivitra.merchant.foundation.domain.model.agent;

import org.apache.commons.lang3.Validate;

public enum Status {

    /** 状态 0：未启用 1：待审核 2：已签约 3：过期 4：注销 */
    DISABLE("未启用",0),
    CHEKING("待审核",1),
    SIGNING("已签约",2),
    OVERDUE("过期",3),
    CANCELLATION("注销",4);

    public final String name;
    public final int value;

    private Status(String name,int value){
       this.name = name;
       this.value = value;
    };

    public static Status getStatus(int currentStatus){
        Validate.notNull(currentStatus);
        for(Status status : Status.values()){
            if(status.value == currentStatus){
                return status;
            }
        }
        throw new IllegalArgumentException("状态为空");
    }
}
