package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * App员工列表项
 */
@Data
public class StoreUserSearchDTO {

    /**
     * 员工ID
     */
    private Long storeUserId;

    /**
     * 姓名
     */
    private String realname;

    /**
     * 头像
     */
    private String portrait;
}
