/*
 * Lombok bean carrying two ids, a user name and old, new and check passwords.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The generated toString prints every field, passwords included.
 */
@Data
@NoArgsConstructor
public class ResetUserNameAndPasswordCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String checkPassword;
    private Long id;
    private Long merchantUserId;
    private String oldPassword;
    private String password;
    private String userName;
}
