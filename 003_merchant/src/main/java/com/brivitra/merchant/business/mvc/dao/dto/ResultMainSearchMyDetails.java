/*
 * Profile details row joining a user's own fields with merchant and store names. editUsernameCount
 * is a boxed Integer and is null when not set.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultMainSearchMyDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte type;

    private String realname;
    private String mobilePhone;
    private String merchantName;
    private String portraitUrl;
    private String username;
    private Integer editUsernameCount;
    private String storeName;
    private Byte sex;
}
