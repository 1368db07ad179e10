package com.brivitra.merchant.business.mvc.service;

/**
 * 人脸识别
 */
public interface FaceOrderService {

}
