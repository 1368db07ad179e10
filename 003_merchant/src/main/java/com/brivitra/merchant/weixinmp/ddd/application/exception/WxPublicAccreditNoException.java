/*
 * Signals expired authorization that must be granted again, with fixed code 013003 and a fixed
 * message.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

public class WxPublicAccreditNoException  extends BaseException {
	
		public WxPublicAccreditNoException() {
			super("013003", "授权失效，请重新授权");
		}
    	
	
}
