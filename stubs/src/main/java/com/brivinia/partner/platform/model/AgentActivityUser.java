// Stand-in for the maker's platform data library: a row of table agent_activity_user.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentActivityUser implements Serializable {
    private Long id;
    private Long activityId;
    private String headimgurl;
    private String nickname;
    private String openid;
    private Byte sex;
    private Date signInTime;
    private Date updateTime;
}
