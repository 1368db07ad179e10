/*
 * Declares an empty FaceOrderService implementation with no members and no Spring annotation.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.service.FaceOrderService;

public class FaceOrderServiceImpl implements FaceOrderService {

}
