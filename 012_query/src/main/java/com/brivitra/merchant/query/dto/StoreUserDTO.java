package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 门店员工
 */
@Data
public class StoreUserDTO {

    /**
     * 员工ID
     */
    private Long id;

    /**
     * 门店ID
     */
    private Long storeId;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 姓名
     */
    private String realname;

    /**
     * 手机
     */
    private String mobilePhone;

    /**
     * 头像
     */
    private String portrait;

    /**
     * 状态
     */
    private Byte enable;

    /**
     * 类型
     */
    private Byte type;

    /**
     * 性别
     */
    private Byte sex;
}
