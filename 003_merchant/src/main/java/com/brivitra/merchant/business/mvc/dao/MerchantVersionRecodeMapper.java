/*
 * Reads the current version record; it takes no arguments and returns one record.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivinia.partner.platform.model.AgentVersionRecode;

public interface MerchantVersionRecodeMapper {
    AgentVersionRecode displayNowVersion();
}
