/*
 * Cooperation terms coded 0 to 2, and Agent.checkSign adds 1 to the code when computing endTime.
 * getTerm maps a code back to its constant and throws IllegalArgumentException for any other code.
 */
package com.brivitra.merchant.foundation.domain.model.agent;

import org.apache.commons.lang3.Validate;

public enum Term {

    /** 合作期限:0.一年 1.两年 2.三年*/
    ONEYEAR("一年",0),
    TWOYEAR("两年",1),
    THREEYEAR("三年",2);

    public final String name;
    public final int value;

    private Term(String name,int value){
        this.name = name;
        this.value = value;
    };

    public static Term getTerm(int currentTerm){
        Validate.notNull(currentTerm);
        for(Term term : Term.values()){
            if(term.value == currentTerm){
                return term;
            }
        }
        throw new IllegalArgumentException("合作期限为空");
    }
}
