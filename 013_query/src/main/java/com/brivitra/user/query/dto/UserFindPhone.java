/*
 * Lombok @Data bean carrying a mobile phone together with managerId and password fields.
 */
package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 用户名对应的手机号
 */
@Data
public class UserFindPhone {

    /**
     * 手机号
     */
    private String mobilePhone;

    private Long managerId;
    private String password;
}
