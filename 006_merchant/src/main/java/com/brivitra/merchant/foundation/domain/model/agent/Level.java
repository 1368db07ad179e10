/*
 * Agent service levels coded 0, 1, 2 and 10. getLevel scans for the matching code, so 10 yields
 * SERVICE, while a gap value such as 3 throws IllegalArgumentException.
 */
package com.brivitra.merchant.foundation.domain.model.agent;

import org.apache.commons.lang3.Validate;

public enum Level {

    /** 服务级别:0.渠道商 1.运营商 2.顶级运营商 10.服务商*/
    DISTRIBUTORS("渠道商",0),
    OPRATOR("运营商",1),
    FACILITATOR("顶级运营商",2),
    SERVICE("服务商",10);

    public final String name;
    public final int value;

    private Level(String name,int value){
        this.name = name;
        this.value = value;
    };

    public static Level getLevel(int currentLevel){
        Validate.notNull(currentLevel);
        for(Level level : Level.values()){
            if(level.value == currentLevel){
                return level;
            }
        }
        throw new IllegalArgumentException("级别为空");
    }
}
