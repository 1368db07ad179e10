/*
 * A Lombok @Data bean that holds a list of date-time strings and four integer lists for a chart.
 * Each setter keeps the list reference it is given without copying, so later edits to that list
 * show up through the getter.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import lombok.Data;

import java.util.List;

@Data
public class OrderTypeChart {
    private List<String> dateTime;
    private List<Integer>  aliSuns;
    private List<Integer>  wxSuns;
    private List<Integer>  lklSuns;
    private List<Integer>  bestSuns;

    public List<String> getDateTime() {
        return dateTime;
    }

    public List<Integer> getAliSuns() {
        return aliSuns;
    }

    public List<Integer> getWxSuns() {
        return wxSuns;
    }

    public List<Integer> getLklSuns() {
        return lklSuns;
    }

    public List<Integer> getBestSuns() {
        return bestSuns;
    }

    public void setDateTime(List<String> dateTime) {
        this.dateTime = dateTime;
    }

    public void setAliSuns(List<Integer> aliSuns) {
        this.aliSuns = aliSuns;
    }

    public void setWxSuns(List<Integer> wxSuns) {
        this.wxSuns = wxSuns;
    }

    public void setLklSuns(List<Integer> lklSuns) {
        this.lklSuns = lklSuns;
    }

    public void setBestSuns(List<Integer> bestSuns) {
        this.bestSuns = bestSuns;
    }
}
