// Stand-in for the maker's platform data library: a row of table agent_user.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentUser implements Serializable {

    private Long id;
    private String username;
}
