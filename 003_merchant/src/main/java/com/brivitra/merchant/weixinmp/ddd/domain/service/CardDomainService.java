/*
 * Redeems a WeChat card code for a merchant user and records the redemption locally, all in one
 * transaction. useCode resolves the merchant user and, if linked, the store user, then fetches the
 * merchant's access token by merchant id. It takes the card id from WeChat's answer about the code
 * or straight from the command, finds the local card, and saves or overwrites the redemption
 * record for that code. For a null or zero real pay amount it finally consumes the code at WeChat,
 * logging any failure instead of propagating it.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.wx.card.WxCardUtils;
import com.brivitra.commons.wx.card.model.ConsumerCodeReq;
import com.brivitra.commons.wx.card.model.QueryCodeReq;
import com.brivitra.commons.wx.card.model.QueryCodeResp;
import com.brivitra.member.business.basic.ddd.domain.service.MemberRedisDomainService;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.Card;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DecryptDiscountCard;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.CardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.DecryptDiscountCardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.UseCard;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.CardMerchantNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.CardNoExitException;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CardDomainService {
    private static final Logger log = LoggerFactory.getLogger(CardDomainService.class);

    @Autowired
    private CardRepository cardRepository;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;

    @Autowired
    private DecryptDiscountCardRepository decryptDiscountCardRepository;

    @Autowired
    private StoreUserRepository storeUsersRepository;

    @Autowired
    private MemberRedisDomainService memberRedisDomainService;

    private String searchCodeUrl = "https://api.weixin.qq.com/card/code/get?access_token=";
    private String cancelCodeUrl = "https://api.weixin.qq.com/card/code/consume?access_token=";

    /**
     * 核销微信卡券
     * @param useCard
     */
    @Transactional(rollbackFor = Exception.class)
    public void useCode(UseCard useCard){

        // A missing merchant user stops the method before any token lookup or WeChat call.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(useCard.getMerchantUserId()));

        if(merchantUser == null){
            throw new CardMerchantNoExitException();
        }

        //查询门店人员信息
        StoreUser storeUser = null;
        // Without a store user id, storeUser stays null, and the redemption record gets store id 0
        // and store-user id 0.
        if(merchantUser.getStoreUserId() != null){
            storeUser = storeUsersRepository.fromId(new StoreUserId(merchantUser.getStoreUserId().getId()));
        }

        //获取商户token
        String accessToken = memberRedisDomainService.getMerchantAccessToken(merchantUser.getMerchantId().getId());

        String cardNumber = "";

        /*需要查询code*/
        if(useCard.getNeedQueryCode()){
            //查询code是否有效
            QueryCodeReq queryCodeReq = new QueryCodeReq.QueryCodeReqBuild(useCard.getCode()).build();
            // If WeChat reports the code as not consumable, the method aborts with the user card
            // status in the message, before anything is written.
            QueryCodeResp queryCodeResp = WxCardUtils.queryCode(accessToken, queryCodeReq);
            if(!queryCodeResp.getCan_consume()){
                throw new BaseException("","卡券不可核销,卡券状态:"+queryCodeResp.getUser_card_status());
            }

            //查询卡券信息
             cardNumber =  queryCodeResp.getCard().getCard_id();
        }else{
            // With needQueryCode false, the command's card id is used as given, and WeChat is not
            // asked whether the code can still be consumed.
            cardNumber = useCard.getCardId();
        }

        // The local card is matched by the WeChat card id; no match throws CardNoExitException
        // while nothing has been saved yet.
        Card cardInfo = cardRepository.infoByCardNumber(new Card(cardNumber));
        if(cardInfo == null){
            throw new CardNoExitException();
        }

        //创建需要数据库保存的核销信息
        DecryptDiscountCard decryptDiscountCard = new DecryptDiscountCard(
                cardInfo.getId(),useCard.getCode(),storeUser == null ? new StoreId(0L) : new StoreId(storeUser.getStoreId().getId()),
                merchantUser.getStoreUserId() == null ? new StoreUserId(0L) :new StoreUserId(merchantUser.getStoreUserId().getId()),
                new MerchantId(merchantUser.getMerchantId().getId()),
                "CONSUMED",
                useCard.getNote(),
                cardInfo.getDescription(),
                useCard.getOrderNumber()
        );

        //查询卡券核销信息
        DecryptDiscountCard oldDecryptDiscount = decryptDiscountCardRepository.infoByDiscountNumber(new DecryptDiscountCard(useCard.getCode()));
        // Records are matched by code. The first redemption of a code saves a new record and calls
        // useCode on the card; a repeat call only overwrites the existing record, so the card is
        // changed once per code.
        if(oldDecryptDiscount == null){
            //保存核销信息
            decryptDiscountCardRepository.save(decryptDiscountCard);
            //更新卡券信息
            cardInfo.useCode();
            cardRepository.update(cardInfo);
        }else{
            // Copying the old id makes update overwrite that row with the new store, note and
            // order number rather than add a second row.
            decryptDiscountCard.setId(oldDecryptDiscount.getId());
            //更新核销信息
            decryptDiscountCardRepository.update(decryptDiscountCard);
        }

        //微信实际核销code
        if(useCard.getRealPayAmount() == null || useCard.getRealPayAmount().compareTo(BigDecimal.ZERO) == 0) {
            //消耗code
            ConsumerCodeReq req = new ConsumerCodeReq();
            // Reached only when realPayAmount is null or equal to zero by compareTo, so both 0 and
            // 0.00 qualify; a positive amount leaves the code unconsumed at WeChat here.
            req.setCode(useCard.getCode());//卡券code码
            // A WeChat failure is caught and logged, not rethrown, so the local record and card
            // changes still commit while the code may stay unconsumed at WeChat.
            try {
                WxCardUtils.consumerCode(accessToken, req);
            }catch (Exception e){
                e.printStackTrace();
                log.warn("微信卡券Code核销失败,返回信息:{},code:{}",e.getMessage(),useCard.getCode());
            }
        }
    }

}
