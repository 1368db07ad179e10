/*
 * Mutable result that pairs an id with an addTimes count. Lombok generates equals, hashCode and
 * toString from both fields, so two results holding the same values compare equal.
 */
package com.brivitra.merchant.orderonline.application.order;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class OrderAcceptResult {

    private Long id;

    private Integer addTimes;

    public Long getId() {
        return id;
    }

    public Integer getAddTimes() {
        return addTimes;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAddTimes(Integer addTimes) {
        this.addTimes = addTimes;
    }

    public OrderAcceptResult(Long id,Integer addTimes) {
        this.id = id;
        this.addTimes = addTimes;
    }
}
