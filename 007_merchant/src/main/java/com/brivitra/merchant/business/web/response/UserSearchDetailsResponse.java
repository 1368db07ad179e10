/*
 * Holds user search details, with Lombok @Data generating getters, setters, equals, hashCode and
 * toString for every field.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class UserSearchDetailsResponse {

    private String realname;
    private String storeName;
    private String mobilePhone;
    private String merchantName;
    private Byte sex;
    private String portraitUrl;
    private String username;
    private Byte type;
    private Integer editUsernameCount;

}
