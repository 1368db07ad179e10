/*
 * Wraps one AppSelectOrderStatisticsDto for serialization; because of NON_NULL, Jackson omits
 * orderSubTotalDto entirely when it was never set.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderStatisticsDto;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppSelectOrderStatisticsDtoVO {

    /**
     * Public, so it can also be assigned without the setter.
     */
    public AppSelectOrderStatisticsDto orderSubTotalDto;

    public AppSelectOrderStatisticsDto getOrderSubTotalDto() {
        return orderSubTotalDto;
    }

    public void setOrderSubTotalDto(AppSelectOrderStatisticsDto orderSubTotalDto) {
        this.orderSubTotalDto = orderSubTotalDto;
    }
}
