/*
 * Mutable holder for one user's basic profile, returned by UserDalMapper.selectUserInfo, with
 * Lombok-generated accessors.
 */
package com.brivitra.user.query.dto;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;

@Setter
@Getter
public class UserInfoDTO {

    private Long merchantId;

    private String name;

    private String mobilePhone;

    private Byte sex;

    private String email;

    private Integer status;

    private BigDecimal prorata;

    private String agentName;

    private Date joinTime;


}
