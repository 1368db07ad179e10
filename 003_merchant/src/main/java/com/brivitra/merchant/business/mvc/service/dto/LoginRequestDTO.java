/*
 * Serializable login payload. It carries the user name, both a plain and an encrypted password
 * field, a code, a cid, a mac code and a byte device type, all nullable until set.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LoginRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String code;
    private Byte deviceType;
    private String encryptPwd;
    private String macCode;
    private String password;
    private String username;
}
