/*
 * Declares one POST endpoint, receive-red-package, which takes an AlipayMarketingCondition and
 * returns an AlipayMarketingDTO.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.condition.AlipayMarketingCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.AlipayMarketingDTO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/qrcodepay-alipaymarket-query")
public interface AliPayMarketingQuery {

    /**
     * Declared to throw Exception, so every caller, including the Feign client, must catch or
     * rethrow it.
     */
    @RequestMapping(value = "/receive-red-package",method = RequestMethod.POST)
    AlipayMarketingDTO receiveRedPackage(AlipayMarketingCondition alipayMarketingCondition) throws Exception;




}
