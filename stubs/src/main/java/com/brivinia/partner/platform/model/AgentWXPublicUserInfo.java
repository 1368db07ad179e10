// Stand-in for the maker's platform data library: a row of table agent_wx_public_user_info.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentWXPublicUserInfo implements Serializable {
    private Long id;
    private String alias;
    private String authorizerAccessToken;
    private String authorizerAppid;
    private String businessInfo;
    private String headImg;
    private Long merchantId;
    private String nickName;
    private String qrcodeUrl;
    private String serviceTypeInfo;
    private String state;
    private String userName;
    private String verifyTypeInfo;
}
