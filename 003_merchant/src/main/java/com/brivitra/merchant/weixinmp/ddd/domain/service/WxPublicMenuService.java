/*
 * Resolves the WeChat access token for a merchant's public account. The repository is queried with
 * both the merchant id and the account id. A missing account raises WxPublicNoException, and an
 * account whose state is not "1" raises WxPublicAccreditNoException, so no token is returned in
 * either case.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service;

import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicAccreditNoException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicNoException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WxPublicMenuService {

    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;


    public String checkPublic(Long publicUserInfoId, Long merchantId) {
        WxPublicUserInfo wxPublicUserInfo = new WxPublicUserInfo(new MerchantId(merchantId));
        wxPublicUserInfo.setId(new WxPublicUserInfoId(publicUserInfoId));
        WxPublicUserInfo publicUserInfo = wxPublicUserInfoRepository.infoByMerchantAndPublicUser(wxPublicUserInfo);
        if (publicUserInfo == null) {
            throw new WxPublicNoException();
        }
        // A null state also fails this check, because the literal is compared against the state
        // rather than the reverse.
        if (!"1".equals(publicUserInfo.getState())) {
            throw new WxPublicAccreditNoException();
        }
        return publicUserInfo.getAuthorizerAccessToken();
    }
}
