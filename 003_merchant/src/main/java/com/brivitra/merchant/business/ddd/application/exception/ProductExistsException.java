/*
 * Signals an already applied product, always with one fixed code and message.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 产品已申请异常
 *
 */
public class ProductExistsException extends BaseException {

  public ProductExistsException() {
    super("018001", "产品已申请");
  }
}
