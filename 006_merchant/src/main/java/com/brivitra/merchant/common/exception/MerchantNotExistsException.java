/*
 * Signals a missing merchant under code "000020", with either the default message or one supplied
 * by the caller.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNotExistsException extends BaseException {

  public MerchantNotExistsException() {
    super("000020", "商户不存在");
  }

  public MerchantNotExistsException(String msg) {
    super("000020", msg);
  }

}
