/*
 * Holds one sign-in row from searchSignInUsers, searchUsersSignIn or exportActivitySignIn, with
 * createTime as a Date, sex as a String and status as a Byte.
 */
package com.brivitra.merchant.activity.mvc.dao.dto;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivitySignInUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long signInId;
    private Long activityUserId;
    private Date createTime;
    private String headimgurl;
    private String nickname;
    private String sex;
    private Byte status;
}
