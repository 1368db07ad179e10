/*
 * Holds a single Boolean flag; being nullable, an unset value stays distinct from false.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.dto;

public class SwipeCard {
	
	private Boolean is_swipe_card;

	public Boolean getIs_swipe_card() {
		return is_swipe_card;
	}

	public void setIs_swipe_card(Boolean is_swipe_card) {
		this.is_swipe_card = is_swipe_card;
	}
}
