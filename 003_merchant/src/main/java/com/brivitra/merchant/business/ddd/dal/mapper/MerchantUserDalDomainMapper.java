package com.brivitra.merchant.business.ddd.dal.mapper;

/**
 * checkOpenId returns a primitive int, so a null result throws.
 */
public interface MerchantUserDalDomainMapper {

    /**
     * 检查openid
     *
     * @param openid
     * @return
     */
    int checkOpenId(String openid);
}
