/*
 * Holds one result row: a Double time paired with an Integer amount.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto;

import lombok.Data;

@Data
public class ResultConsumeTimeDto {
    private Double time;

    private Integer amount;
}
