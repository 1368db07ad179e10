/*
 * Holds three lists: Integer number, Double sun and String dateTime.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import java.util.List;
import lombok.Data;

@Data
public class OrderAmountChart {
    private List<Integer> number;

    private List<Double> sun;

    private List<String> dateTime;
}
