/*
 * Holds the three strings of a forced name and password change (name, newPassword,
 * verifyPassword), with Lombok generating accessors, equality and toString.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 强制修改用户名和密码：用户名、新密码、确认密码
 */
@Data
@NoArgsConstructor
public class MainForceEditPasswordCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String newPassword;
    private String verifyPassword;
}
