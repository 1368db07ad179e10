/*
 * Lombok bean holding a user id, username, password, enable byte, manager id, creator and creation
 * and update dates; toString prints the password.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserLoginInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String username;
    private String password;
    private Byte enable;
    private Long managerId;
    private String creator;
    private Date createTime;
    private Date updateTime;
}
