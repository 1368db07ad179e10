// Stand-in for the maker's platform data library: a row of table agent_wx_isv.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentWXIsv implements Serializable {
    private Long id;
    private String name;
    private String appId;
    private String appSecret;
    private String mchId;
    private String appKey;
    private String certLocalPath;
    private String certPassword;
    private Date effectTime;
    private Double newProrata;
    private Double thisProrata;
}
