/*
 * Signals a badly formatted argument under code "000004". The no-argument constructor delegates to
 * the message constructor with a default text.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class ArgumentFormatWrongException extends BaseException {

  public ArgumentFormatWrongException() {
    this("参数格式错误");
  }

  public ArgumentFormatWrongException(String message) {
    super("000004", message);
  }
}
