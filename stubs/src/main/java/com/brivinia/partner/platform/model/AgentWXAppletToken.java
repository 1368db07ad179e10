// Stand-in for the maker's platform data library: a row of table agent_wx_applet_token.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentWXAppletToken implements Serializable {
    private Long id;
    private String authorizerAppid;
    private String authorizerRefreshToken;
    private String authorizerSecret;
    private Date createTime;
    private Long merchantId;
    private Integer paySwitch;
    private Long productId;
    private Integer status;
    private Date updateTime;
}
