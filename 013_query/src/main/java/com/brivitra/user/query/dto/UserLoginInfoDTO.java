/*
 * Lombok @Data bean for one user row with credentials, status and audit times; enable is a boxed
 * Byte, so it may be null.
 */
package com.brivitra.user.query.dto;

import java.util.Date;
import lombok.Data;

/**
 * 登录用户信息
 */
@Data
public class UserLoginInfoDTO {

    /**
     * 用户ID
     */
    private Long id;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    private Byte enable;
    private Long managerId;
    private String creator;
    private Date createTime;
    private Date updateTime;
}
