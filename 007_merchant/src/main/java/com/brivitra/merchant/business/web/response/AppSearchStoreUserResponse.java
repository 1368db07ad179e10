/*
 * One row of a clerk list, holding the clerk's id, real name and portrait.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 店员列表中的一个店员
 */
@Data
public class AppSearchStoreUserResponse {

    private Long storeUserId;
    private String realname;
    private String portrait;
}
