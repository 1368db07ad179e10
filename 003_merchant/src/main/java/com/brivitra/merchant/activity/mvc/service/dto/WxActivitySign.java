/*
 * Pairs an activity user with a raw, untyped WeChat token Map as one Lombok data object.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivinia.partner.platform.model.AgentActivityUser;
import lombok.Data;

import java.util.Map;

@Data
public class WxActivitySign {
    private AgentActivityUser agentActivityUser;
    private Map weixinToken;
}
