// Stand-in for the maker's platform data library: a row of table agent_ali_isv.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentAliIsv implements Serializable {
    private String aliKey;
    private String appid;
    private String publicKey;
}
