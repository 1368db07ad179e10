// Stand-in for the maker's platform data library: a row of table agent_wx_applet_deploy.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentWXAppletDeploy implements Serializable {
    private Long id;
    private Long merchantId;
    private Long productId;
    private Integer status;
}
