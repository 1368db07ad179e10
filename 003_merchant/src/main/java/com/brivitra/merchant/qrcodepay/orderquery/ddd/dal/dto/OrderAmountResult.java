/*
 * Holds one row of an amount summary: a timestamp with the summed money and the transaction count
 * for it. It has only plain accessors, and every field is a reference type that starts as null.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.util.Date;

public class OrderAmountResult {
    private Date initializeTime;

    private Double moneySum;

    private Integer frequency;

    public Date getInitializeTime() {
        return initializeTime;
    }

    public void setInitializeTime(Date initializeTime) {
        this.initializeTime = initializeTime;
    }

    public Double getMoneySum() {
        return moneySum;
    }

    public void setMoneySum(Double moneySum) {
        this.moneySum = moneySum;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
}
