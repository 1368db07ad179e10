/*
 * Data access for merchant users that uses one common type for input and output: login, profile,
 * phone by username, password update and name check.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.commons.redis.MerchantUserCommon;

import java.util.List;

public interface MerchantUserComMapper {
    MerchantUserCommon login(MerchantUserCommon dto);

    MerchantUserCommon getMyInfo(Long userId);

    MerchantUserCommon getPhoneByUsername(String username);

    void updatePwd(MerchantUserCommon command);

    List<MerchantUserCommon> checkMerchantName(MerchantUserCommon userCommon);
}
