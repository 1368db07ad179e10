/*
 * Has the same three lists as OrderAmountChart: Integer number, Double sun and String dateTime.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import java.util.List;
import lombok.Data;

@Data
public class OrderCountLineReturnDTO {
    private List<Integer> number;

    private List<Double> sun;

    private List<String> dateTime;
}
