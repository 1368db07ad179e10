/*
 * Lombok @Data bean for one employee row, with generated accessors and equality; every field is a
 * boxed type, so an unset value reads as null rather than zero.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 店长查看的员工
 */
@Data
public class ManagerUserListDTO {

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

    private Long id;
    private String mobilePhone;
    /**
     * sex, type, enable and merchantEnable are Byte codes that this class passes through without
     * any range check.
     */
    private Byte sex;
    private Byte type;
    private Byte enable;
    private Long storeId;
    private Long merchantUserId;
    private String username;
    private Byte merchantEnable;
}
