/*
 * Declares one POST endpoint under /qrcode-activity-service that takes a merchant id as a request
 * parameter plus a raw JSON body, and returns its answer as a String.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/qrcode-activity-service")
public interface ActivityService {
    /**
     * merchantId is a primitive long, so it can never be bound as null.
     */
    @RequestMapping(value = "/isGoldActMerchant", method = RequestMethod.POST)
    String isGoldActMerchant(@RequestParam("merchantId") long merchantId, @RequestBody String json)throws Exception;
}
