/*
 * Signals wrong WeChat authorization information, always with code "000002" and a fixed message.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class WXPayTokenNotExistsException extends BaseException {

  public WXPayTokenNotExistsException() {
    super("000002", "微信授权信息错误");
  }
}
