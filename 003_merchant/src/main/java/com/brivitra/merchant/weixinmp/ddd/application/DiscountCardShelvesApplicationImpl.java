/*
 * Creates or updates the discount-card shelf for a merchant user's WeChat public account, and is
 * exposed as a REST controller. saveCode resolves the merchant user, then the public account bound
 * to that user's merchant, then the shelf keyed by that account. An existing shelf is edited in
 * place; otherwise a new one is saved, so this path writes at most one shelf per account. An
 * unknown merchant user, or a missing account or one in state "0", stops the call with an
 * exception before anything is written.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveCodeShelcesCommand;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardMerchantNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.WXPublicNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DiscountCardShelves;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.DiscountCardShelvesRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DiscountCardShelvesApplicationImpl implements DiscountCardShelvesApplication {
    @Autowired
    private DiscountCardShelvesRepository discountCardShelvesRepository;
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;
    @Override
    public void saveCode(@RequestBody SaveCodeShelcesCommand saveCodeShelcesCommand) throws Exception {
        // Looks up the user by the command's merchant user id; a null result means the user is
        // unknown and nothing further is read.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(saveCodeShelcesCommand.getMerchantUserId()));
        if(merchantUser==null){
            throw new CardMerchantNoExitException();
        }
        // Kept as a raw Long because a new shelf needs the merchant id in the business package's
        // MerchantId type, not the foundation type held by the user.
        Long merchantId = merchantUser.getMerchantId().getId();

        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        // Shelves are written only for an account that exists and whose state is anything other
        // than "0". Both failures share the exception thrown in the else branch.
        if(wxPublicUserInfo!=null&&!wxPublicUserInfo.getState().equals("0")){
            // The shelf is looked up by the public account id, and that result alone decides
            // between update and insert below.
            DiscountCardShelves discountCardShelves = discountCardShelvesRepository.infoByMerchantId(new DiscountCardShelves(((WxPublicUserInfoId)wxPublicUserInfo.getId())));
            if(discountCardShelves!=null){
                discountCardShelves.editDiscountCardShelves(saveCodeShelcesCommand.getBackgroundImg(),saveCodeShelcesCommand.getAnnouncement(),saveCodeShelcesCommand.getDiscountCardId());
                discountCardShelves.setId(discountCardShelves.getId());
                discountCardShelvesRepository.update(discountCardShelves);
            }else{
                // A new shelf gets the account id, the command's image, announcement and card id,
                // and the merchant id rewrapped in the business MerchantId.
                discountCardShelvesRepository.save(new DiscountCardShelves((WxPublicUserInfoId)wxPublicUserInfo.getId(),
                        saveCodeShelcesCommand.getBackgroundImg(),
                        saveCodeShelcesCommand.getAnnouncement(),
                        saveCodeShelcesCommand.getDiscountCardId(),
                        new com.brivitra.merchant.business.ddd.domain.model.MerchantId(merchantId)
                ));
            }
        }else{
            throw new WXPublicNoExitException();
        }
    }
}
