/*
 * Cooperation term lengths, each with a display name and a stored code.
 */
package com.brivitra.merchant.business.ddd.domain.model.agent;

import org.apache.commons.lang3.Validate;

/**
 * 期限
 */
public enum  Term {

    /**
     * Each code is one less than the number of years, which is why Agent.checkSign adds 1:
     * THREEYEAR has code 2 and yields three years.
     */
    ONEYEAR("一年",0),TWOYEAR("两年",1),THREEYEAR("三年",2);

    public final String name;

    public final int value;

    Term(String name,int value) {
        this.name = name;
        this.value = value;
    }
    
    public static Term getTerm(int currentTerm){
        Validate.notNull(currentTerm);
        for (Term term:Term.values()) {
            if(term.value == currentTerm){
                return term;
            }
        }
        throw new IllegalArgumentException("合作期限为空");

    }

}
