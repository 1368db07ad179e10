package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.dto.AdvertisingDTO;

/**
 * Looks up an advertisement by merchant id and device id, both given as strings.
 */
public interface AdvertisingService {
    /**
     * 获取广告
     */
    public AdvertisingDTO getAdvertising(String merchantId,String deviceId);
}
