/*
 * Response item pairing a store user ID with that user's real name. NON_NULL inclusion leaves
 * either field out of the JSON when it is null.
 */
package com.brivitra.merchant.common.response;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * 员工ID，名称
 */
@JsonInclude(value= JsonInclude.Include.NON_NULL)
public class StoreUserRealnameDto {
    private Long storeUserId;
    private String realname;

    public Long getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(Long storeUserId) {
        this.storeUserId = storeUserId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
