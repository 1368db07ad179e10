/*
 * Holds a user profile of openid, nickname, headimgurl and sex, with sex as a String rather than
 * the Byte used in the lottery rows.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WXUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openid;

    private String nickname;

    private String sex;

    private String headimgurl;
}
