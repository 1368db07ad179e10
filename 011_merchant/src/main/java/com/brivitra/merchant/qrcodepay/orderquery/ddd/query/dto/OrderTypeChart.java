/*
 * Plain data holder for one list of date labels and five lists of integer counts, with accessors
 * generated by Lombok.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import lombok.Data;

import java.util.List;

@Data
public class OrderTypeChart {
    private List<String> dateTime;
    private List<Integer> aliSuns;
    private List<Integer> wxSuns;
    private List<Integer> lklSuns;
    private List<Integer> bestSuns;
    private List<Integer> unionSuns;
}
