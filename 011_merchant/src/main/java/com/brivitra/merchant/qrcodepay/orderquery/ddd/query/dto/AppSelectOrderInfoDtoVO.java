/*
 * Wraps a single order-info record so that it can be returned as a response object.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderInfoDto;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Jackson skips null properties, so an unset record yields no orderInfoDto key in the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppSelectOrderInfoDtoVO {

    public AppSelectOrderInfoDto orderInfoDto;
    public AppSelectOrderInfoDto getOrderInfoDto() {
        return orderInfoDto;
    }

    public void setOrderInfoDto(AppSelectOrderInfoDto orderInfoDto) {
        this.orderInfoDto = orderInfoDto;
    }
}
