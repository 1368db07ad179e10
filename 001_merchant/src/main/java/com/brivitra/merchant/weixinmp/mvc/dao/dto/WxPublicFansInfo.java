/*
 * Adds a membership card id to the inherited fan record.
 */
package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import com.brivinia.partner.platform.model.AgentWXPublicFans;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The generated equals and hashCode compare only membershipCardId, not inherited fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class WxPublicFansInfo extends AgentWXPublicFans {
	
	private String membershipCardId;//会员卡ID
}
