/*
 * Loads a merchant user's login info either from a MerchantUserLoginCondition or directly by
 * merchant user id. Both paths return the same MerchantUserLoginInfo shape.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.MerchantUserLoginInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.condition.MerchantUserLoginCondition;

public interface FaceMerchantUserMapper {

    MerchantUserLoginInfo login(MerchantUserLoginCondition loginCondition);

    MerchantUserLoginInfo getById(Long merchantUserId);
}
