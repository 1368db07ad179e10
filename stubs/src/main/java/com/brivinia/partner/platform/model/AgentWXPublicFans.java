// Stand-in for the maker's platform data library: a row of table agent_wx_public_fans.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentWXPublicFans implements Serializable {
}
