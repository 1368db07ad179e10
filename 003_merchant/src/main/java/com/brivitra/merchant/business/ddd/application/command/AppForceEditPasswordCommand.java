/*
 * Carries a forced credential change for merchantUserId: a name, password, newPassword and
 * verifyPassword, all as plain strings.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AppForceEditPasswordCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantUserId;
    private String name;
    private String newPassword;
    private String password;
    private String verifyPassword;
}
