/*
 * Response wrapper around a list of StoreNameDto. With NON_NULL inclusion, an unset list is
 * dropped from the JSON instead of being written as null.
 */
package com.brivitra.merchant.common.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * 店铺响应类
 */
@JsonInclude(value= JsonInclude.Include.NON_NULL)
public class StoreNameDtoVO {

    private List<StoreNameDto> storeNameDto;

    public List<StoreNameDto> getStoreNameDto() {
        return storeNameDto;
    }

    public void setStoreNameDto(List<StoreNameDto> storeNameDto) {
        this.storeNameDto = storeNameDto;
    }
}
