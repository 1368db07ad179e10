/*
 * Serializable Lombok bean holding one user account's fields: login name, password, real name,
 * phone, portrait, sex, type and enable flag, plus the id of the store it belongs to. Every field
 * is a boxed type or a String, so each stays null until it is set.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserSearchCreateCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte enable;
    private Long id;
    private String mobilePhone;
    private String password;
    private String portrait;
    private String realname;
    private Byte sex;
    private Long storeId;
    private Byte type;
    private String username;
}
