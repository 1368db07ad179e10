/*
 * Signals bad data, always with code "080000" and a fixed message asking the user to contact the
 * platform.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class IllegalDataException extends BaseException {

  public IllegalDataException() {
    super("080000", "数据错误, 请联系平台进行处理");
  }
}
