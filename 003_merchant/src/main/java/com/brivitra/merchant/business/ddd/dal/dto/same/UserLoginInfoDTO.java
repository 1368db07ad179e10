/*
 * Serializable holder for one login account row; Lombok generates the accessors, equals, hashCode
 * and toString, and the no-argument constructor leaves every field null.
 */
package com.brivitra.merchant.business.ddd.dal.dto.same;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserLoginInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createTime;
    private Long creator;
    private Integer enable;
    private Long id;
    private Long managerId;
    private String password;
    private Date updateTime;
    private String username;
}
