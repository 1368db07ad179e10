/*
 * Creates or updates a merchant's closing-time discount card settings (打烊折扣卡) tied to its WeChat
 * public account. saveCode resolves the merchant user, then the merchant's public account, then
 * any existing settings for that account. It then edits and updates the record it found, or saves
 * a new one.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveCodeShelcesCommand;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WXPublicNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DiscountCardShelves;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.DiscountCardShelvesRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.CardMerchantNoExitException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 打烊折扣卡
 */
@Component
public class DiscountCardShelvesApplication {

    @Autowired
    private DiscountCardShelvesRepository discountCardShelvesRepository;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;

    /**
     * Each lookup needs the result of the one before it: the user gives the merchant id, the
     * merchant id finds the public account, and the account id finds the settings. If either of
     * the first two lookups fails, an exception is thrown before anything is written.
     */
    public void saveCode(SaveCodeShelcesCommand saveCodeShelcesCommand) throws Exception {
        //查询用户
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(saveCodeShelcesCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        // Used only by the insert branch, where it becomes the new record's MerchantId.
        Long merchantId = merchantUser.getMerchantId().getId();
        //查询公众号
        WxPublicUserInfo wxPublicUserInfo = new WxPublicUserInfo(merchantUser.getMerchantId());
        wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(wxPublicUserInfo);
        // A missing account and a state of "0" both end the call with WXPublicNoExitException.
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        //查询是否存在打烊折扣卡设置
        DiscountCardShelves discountCardShelves = new DiscountCardShelves((WxPublicUserInfoId) wxPublicUserInfo.getId());
        // The probe carries only the public account id, so the existing record is matched by that
        // id. getId() must be a WxPublicUserInfoId, or the cast throws ClassCastException.
        discountCardShelves = discountCardShelvesRepository.infoByMerchantId(discountCardShelves);
        //新增或编辑打烊折扣卡设置
        if (discountCardShelves != null) {
            //编辑
            discountCardShelves.editDiscountCardShelves(saveCodeShelcesCommand.getBackgroundImg(), saveCodeShelcesCommand.getAnnouncement(), saveCodeShelcesCommand.getDiscountCardId());
            discountCardShelves.setId(discountCardShelves.getId());
            // Persists the background image, announcement and discount card id that
            // editDiscountCardShelves applied above.
            discountCardShelvesRepository.update(discountCardShelves);
        } else {
            //新增
            discountCardShelvesRepository.save(new DiscountCardShelves((WxPublicUserInfoId) wxPublicUserInfo.getId(), saveCodeShelcesCommand.getBackgroundImg(), saveCodeShelcesCommand.getAnnouncement(), saveCodeShelcesCommand.getDiscountCardId(),new MerchantId(merchantId)));
        }
    }
}
