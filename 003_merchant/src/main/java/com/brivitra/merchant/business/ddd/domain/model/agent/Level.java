/*
 * Agent levels, each with a display name and the numeric code that AgentRepository stores.
 */
package com.brivitra.merchant.business.ddd.domain.model.agent;

import org.apache.commons.lang3.Validate;

/**
 * 代理商等级
 */
public enum  Level {
    DISTRIBUTORS("渠道商",0),OPRATOR("运营商",1),FACILITATOR("顶级运营商",2),SERVICE("服务商",10);

    public final String name;

    public final int value;

    Level(String name,int value) {
        this.name = name;
        this.value = value;
    }
    
    /**
     * Codes are not contiguous (SERVICE is 10), so the lookup scans all constants: getLevel(10)
     * returns SERVICE, while getLevel(3) throws IllegalArgumentException.
     */
    public static Level getLevel(int currentLevel){
        Validate.notNull(currentLevel);
        for (Level level:Level.values()) {
            if(level.value == currentLevel){
                return level;
            }
        }
        throw new IllegalArgumentException("级别为空");
    }
}
