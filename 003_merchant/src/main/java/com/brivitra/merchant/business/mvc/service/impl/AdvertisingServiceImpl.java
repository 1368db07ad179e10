/*
 * Fetches the advertising setup for one merchant's device from a remote HTTP API whose base
 * address comes from the advertising.api.domain property. The JSON reply comes wrapped in a
 * ClientApiResponse, and only its data part is returned. Blank input gives an empty DTO and no
 * request is sent. Any request or parsing failure is logged and gives null.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.RestTemplates;
import com.brivitra.member.business.stored.mvc.service.model.ClientApiResponse;
import com.brivitra.merchant.business.mvc.service.AdvertisingService;
import com.brivitra.merchant.business.mvc.service.dto.AdvertisingDTO;
import com.brivitra.merchant.qrcodepay.pay.common.RequestUtils;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AdvertisingServiceImpl implements AdvertisingService {
    private static final Logger log = LoggerFactory.getLogger(AdvertisingServiceImpl.class);
    @Value("${advertising.api.domain}")
    private String advertisingApiDomain;

    @Override
    public AdvertisingDTO getAdvertising(String merchantId,String deviceId) {
        // A blank domain, merchant id or device id stops here with a new empty DTO, so this path
        // returns non-null, unlike the failure path.
        if(StringUtils.isAnyBlank(advertisingApiDomain,merchantId,deviceId)){
            log.error("参数错误或配置有误.merchantId={},deviceId={};advertisingApiDomain={}",merchantId,deviceId,advertisingApiDomain);
            return new AdvertisingDTO();
        }
        ClientApiResponse<AdvertisingDTO> ret = null;
        // Declared outside the try so the raw reply body can still be logged when parsing fails.
        String advertising = "";
        try {
            advertising = RestTemplates.INS.getForObject("{host}/api/advertising-device/get-advertising?deviceId={deviceId}&merchantId={merchantId}", String.class, advertisingApiDomain, deviceId,merchantId);
            // Builds the generic type ClientApiResponse<AdvertisingDTO> so Jackson can bind the
            // data field despite type erasure.
            JavaType javaType = TypeFactory.defaultInstance().constructParametricType(ClientApiResponse.class, AdvertisingDTO.class);
            ret = RequestUtils.OBJECT_MAPPER.readValue(advertising, javaType);
            return ret.getData();
        } catch (Exception e) {
            log.error("获取广告失败.deviceId={},merchantId={};ret={}.e={}",deviceId,merchantId,advertising,e);
            e.printStackTrace();
            return null;
        }
    }
}
