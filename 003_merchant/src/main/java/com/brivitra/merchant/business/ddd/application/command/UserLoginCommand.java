/*
 * Holds the login request fields, with Lombok getters and setters and no logic of its own.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * 管理员登录
 *
 */
@Getter
@Setter
public class UserLoginCommand {

    private String loginFlag;

    /**
     * 用户名
     */
    private String username;

    /**
     * 用户密码
     */
    private String password;
    
    /**
     * 验证码
     */
    private String code;
    /**
     * 阿里验签
     */
    private String afsScene;

    private String afsToken;

    private String csessionid;

    private String sig;

    /**
     * A Boolean wrapper, so this can be null as well as true or false.
     */
    private Boolean isNew;
}
