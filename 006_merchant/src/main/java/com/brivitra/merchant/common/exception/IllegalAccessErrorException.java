/*
 * Signals illegal access, always with code "000005" and a fixed message.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class IllegalAccessErrorException extends BaseException {

  public IllegalAccessErrorException() {
    super("000005", "非法访问");
  }
}
