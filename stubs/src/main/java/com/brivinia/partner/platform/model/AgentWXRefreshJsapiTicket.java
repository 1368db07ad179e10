// Stand-in for the maker's platform data library: a row of table agent_wx_refresh_jsapi_ticket.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentWXRefreshJsapiTicket implements Serializable {
    private Long id;
    private String jsapiTicket;
    private Long publicUserId;
}
