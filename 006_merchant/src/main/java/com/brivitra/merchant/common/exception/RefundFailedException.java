/*
 * Signals a failed refund with code "001000", which PayQueryException also passes.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class RefundFailedException extends BaseException {

  public RefundFailedException() {
    super("001000", "退款失败");
  }
}
