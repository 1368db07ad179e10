// Stand-in for the maker's platform data library: a row of table agent_la_cara_device.
package com.brivinia.partner.platform.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgentLaCaraDevice implements Serializable {
    private Long id;
    private String deviceCode;
    private Long merchantId;
    private Long signLaCaraId;
}
