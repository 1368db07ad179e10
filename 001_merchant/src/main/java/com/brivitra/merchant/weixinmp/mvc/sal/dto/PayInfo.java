/*
 * Wraps a SwipeCard under the swipe_card property, with a plain getter and setter.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.dto;

public class PayInfo {
	
	private SwipeCard swipe_card;

	public SwipeCard getSwipe_card() {
		return swipe_card;
	}

	public void setSwipe_card(SwipeCard swipe_card) {
		this.swipe_card = swipe_card;
	}
}
