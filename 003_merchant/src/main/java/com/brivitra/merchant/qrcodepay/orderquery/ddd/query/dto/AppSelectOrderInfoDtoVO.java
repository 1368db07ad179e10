/*
 * Wraps one AppSelectOrderInfoDto in a single property; the field is public, so it can be set
 * directly or through the accessor pair.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderInfoDto;

public class AppSelectOrderInfoDtoVO {

    public AppSelectOrderInfoDto orderInfoDto;

    public AppSelectOrderInfoDto getOrderInfoDto() {
        return orderInfoDto;
    }

    public void setOrderInfoDto(AppSelectOrderInfoDto orderInfoDto) {
        this.orderInfoDto = orderInfoDto;
    }
}
