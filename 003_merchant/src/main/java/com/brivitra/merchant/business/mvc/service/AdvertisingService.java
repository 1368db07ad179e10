package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.dto.AdvertisingDTO;

/**
 * Looks up an advertisement by app id and type, both given as strings.
 */
public interface AdvertisingService {
    /**
     * 获取广告
     */
    public AdvertisingDTO getAdvertising(String appId,String type);
}
