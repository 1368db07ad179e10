/*
 * Response wrapper around a list of StoreUserRealnameDto items. NON_NULL inclusion drops the list
 * from the JSON when it was never set, so an unset list produces no key at all.
 */
package com.brivitra.merchant.common.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * 员工ID，名称响应类
 */
@JsonInclude(value= JsonInclude.Include.NON_NULL)
public class StoreUserRealnameDtoVO {

        private List<StoreUserRealnameDto> storeUserRealnameDto;

        public List<StoreUserRealnameDto> getStoreUserRealnameDto() {
            return storeUserRealnameDto;
        }

        public void setStoreUserRealnameDto(List<StoreUserRealnameDto> storeUserRealnameDto) {
            this.storeUserRealnameDto = storeUserRealnameDto;
        }
}
