/*
 * Holds one result row: an Integer isOld value paired with an Integer num.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto;

import lombok.Data;

@Data
public class ResultConsumerRatioDto {
    private Integer isOld;

    private Integer num;
}
