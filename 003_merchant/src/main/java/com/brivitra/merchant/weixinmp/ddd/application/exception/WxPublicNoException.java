/*
 * Signals a generic data error with fixed code 013004 and a fixed "data error" message.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

public class WxPublicNoException  extends BaseException {
	
		public WxPublicNoException() {
			super("013004", "数据异常");
		}
    	
	
}
