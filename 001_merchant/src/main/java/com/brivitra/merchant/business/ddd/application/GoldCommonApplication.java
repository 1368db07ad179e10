/*
 * Declares one POST endpoint that takes a merchant id and returns a String, mapped to the
 * /query-list path under its base path.
 */
package com.brivitra.merchant.business.ddd.application;

import org.apache.ibatis.annotations.Param;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-gold-common-application")
public interface GoldCommonApplication {

	@RequestMapping(value = "/query-list", method = RequestMethod.POST)
    String isGoldActiveMerchant(@Param("merchantId") Long merchantId);
}
