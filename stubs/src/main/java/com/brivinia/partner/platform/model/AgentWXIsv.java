// Stand-in for the maker's platform data library: a row of table agent_wx_isv.
package com.brivinia.partner.platform.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class AgentWXIsv implements Serializable {
    private Long id;
    private String certLocalPath;
    private Date effectTime;
    private String newProrata;
    private String thisProrata;
}
