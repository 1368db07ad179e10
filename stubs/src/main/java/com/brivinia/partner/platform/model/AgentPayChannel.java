// Stand-in for the maker's platform data library: a row of table agent_pay_channel.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentPayChannel implements Serializable {
    private Integer id;
    private String clazz;
    private String name;
}
