// Stand-in for the maker's platform data library: a row of table agent_wx_public_fans.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentWXPublicFans implements Serializable {
    private Long id;
    private Long publicUserId;
    private String openid;
    private String nickname;
    private Byte sex;
    private String headimgurl;
    private String city;
    private String province;
    private String country;
    private String remark;
    private Date subscribeTime;
}
