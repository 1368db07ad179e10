/*
 * Merchant and store user queries: checks, user details, store-user lists with a count, the
 * merchant or store id behind a merchant user, and refunders, users and QR codes per merchant.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommon;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommonVO;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantUserDto;
import com.brivitra.merchant.business.mvc.dao.dto.QrCodesDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.GetMerchantUserCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.GetQrcodeCondition;

import java.util.List;

public interface MerchantUserCommonMaper {
    List<MerchantStoreUserCommon> check(MerchantStoreUserCommon merchantStoreUserCommon);

    MerchantStoreUserCommon userInfo(MerchantStoreUserCommonVO merchantStoreUserCommon);

    /**
     * The list form of store-user info; it pairs with storeUserInfoCount, and both take the same
     * value object.
     */
    List<MerchantStoreUserCommon>storeUserInfo(MerchantStoreUserCommonVO merchantStoreUserCommon);

    int storeUserInfoCount(MerchantStoreUserCommonVO merchantStoreUserCommon);

    /**
     * Returns the merchant id or store id for one merchant user in a single row.
     */
    MerchantStoreUserCommon getMerchantIdOrStoreIdByMerchantUserId(Long merchantUserId);

    List<MerchantUserDto> getRefundersByMerchantId(Long merchantId);

    /**
     * Users and QR codes are filtered by condition objects rather than by a bare merchant id.
     */
    List<MerchantUserDto> getMerchantUsersByMerchantId(GetMerchantUserCondition condition);

    List<QrCodesDto> getQrcodesByMerchantId(GetQrcodeCondition condition);

}
