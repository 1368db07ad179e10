/*
 * Pairs a store staff member's id with their real name, one element of the list returned by
 * searchUserRealname.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

public class ResultUserRealname {

    private Long storeUserId;//员工id

    private String realname;//名字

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
