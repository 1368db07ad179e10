/*
 * Manages a merchant's card coupons: creating them, publishing them, editing, deleting,
 * restocking, redeeming, and syncing them between the local card repository and the remote card
 * API. Each public operation first maps the merchant user to a merchant id. It then loads that
 * merchant's public-account record for its access token and, for a stored card, checks that the
 * card's merchant id matches. putCard, getBaseInfo, getAdvancedInfo and getBaseUpdateInfo build
 * request DTOs, which are serialized with fastjson and posted with HttpService. A response counts
 * as success only when its errmsg equals "ok". Status 0 marks a card kept only locally, so edit
 * and delete skip the remote call for it. refreshCode pages through the remote card list, and
 * refreshCodes rebuilds or inserts one local Card per remote card id.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.weixinmp.ddd.application.command.CardPutCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.CreateCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.DeleteCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.EditCardCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.EditQuantityCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.UseCardCommand;
import com.brivitra.merchant.weixinmp.mvc.sal.command.ActionInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.AddInventory;
import com.brivitra.merchant.weixinmp.ddd.application.dto.AdvancedInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.BaseInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.BaseUpdateInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.CardQrcode;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Cash;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Code;
import com.brivitra.merchant.weixinmp.ddd.application.dto.CodesQrcode;
import com.brivitra.merchant.weixinmp.ddd.application.dto.DateInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Discount;
import com.brivitra.merchant.weixinmp.ddd.application.dto.GeneralCoupon;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Gift;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Groupon;
import com.brivitra.merchant.weixinmp.ddd.application.dto.InquireCodeList;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Sku;
import com.brivitra.merchant.weixinmp.ddd.application.dto.TimeLimit;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UdateCard;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UdateCash;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UdateDiscount;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UdateGeneralCoupon;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UdateGift;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UdateGroupon;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UseCondition;
import com.brivitra.merchant.weixinmp.ddd.application.exception.CardOtherException;
import com.brivitra.merchant.weixinmp.ddd.application.exception.CardQuantityFailException;
import com.brivitra.merchant.weixinmp.ddd.application.exception.CardTypeException;
import com.brivitra.merchant.weixinmp.ddd.application.exception.RefreshCodeException;
import com.brivitra.merchant.weixinmp.ddd.application.request.RefreshCodeReq;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardIdNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardMerchantNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardTimeException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.WXPublicNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.model.Card;
import com.brivitra.merchant.weixinmp.ddd.domain.model.CardId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.CardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.CardDomainService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.UseCard;
import com.brivitra.merchant.weixinmp.ddd.query.CardQuery;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardAllCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardListDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring exposes the public methods as REST endpoints, and each one runs in a Spring transaction.
 * The remote API calls inside them are plain HTTP posts that sit outside that transaction.
 */
@RestController
public class CardApplicationImpl implements CardApplication {

    private static final Logger log = LoggerFactory.getLogger(CardApplicationImpl.class);

    /**
     * Only useCode delegates to the domain service; every other operation works on the
     * repositories directly.
     */
    @Autowired
    private CardDomainService cardDomainService;
    /**
     * Stores Card entities. update also receives partial cards that carry only an id and two
     * dates, from checkBeginTimAndEndTime.
     */
    @Autowired
    private CardRepository cardRepository;
    /**
     * Looks up the merchant's public-account record. That record supplies the access token
     * appended to every remote URL and the user name stored on each card.
     */
    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;
    /**
     * Maps the caller's merchant user id to a merchant. The merchant id it yields is the ownership
     * key compared against each card's merchant id.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    /**
     * Read-side query, used only to list the merchant's cards when their validity dates are
     * rewritten before a sync.
     */
    @Autowired
    private CardQuery cardQuery;

    /**
     * 将卡券同步到本地
     */
    private String refreshCodeUrl = "https://api.weixin.qq.com/card/batchget?access_token=";
    /**
     * 库存的增加和减少
     */
    private String addQuantityUrl = "https://api.weixin.qq.com/card/modifystock?access_token=";
    /**
     * 删除卡券
     */
    private String deleteCardUrl = "https://api.weixin.qq.com/card/delete?access_token=";
    /**
     * 修改对应的卡券
     */
    private String updateCardUrl = "https://api.weixin.qq.com/card/update?access_token=";
    /**
     * 获取对应的卡券详情
     */
    private String refreshCodesUrl = "https://api.weixin.qq.com/card/get?access_token=";
    /**
     * 吧卡券投放到对应的平台生成二维码url
     */
    private String qrcodeHttpUrl = "https://api.weixin.qq.com/card/qrcode/create?access_token=";
    /**
     * 将卡券投放到对应的平台
     */
    private String addCardUrl = "https://api.weixin.qq.com/card/create?access_token=";


    /**
     * 新增卡券
     */
    @Override
    @Transactional
    public void createCard(@RequestBody CreateCardCommand createCardCommand) throws Exception {
        //参数判断
        createCardCommand.setBaseCodeType("CODE_TYPE_BARCODE");
        // The code type selects the card kind used by putCard and editCardCommand: 1 general
        // coupon, 2 gift, 3 discount, 4 cash, 5 groupon. Any value outside 1..5 is rejected before
        // any lookup is made.
        if (createCardCommand.getCodeType() < 1 || createCardCommand.getCodeType() > 5) {
            throw new CardTypeException();
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        // Unlike the publishing paths, this path does not check the account's state, since nothing
        // is sent to the remote API. Only the account's user name is copied into the card.
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null) {
            throw new WXPublicNoExitException();
        }
        // Status 0 keeps the card local-only. editCardCommand and deleteCard test for this value
        // to skip their remote calls, and cardPut can publish the card later.
        Card card = initCard(createCardCommand, Card.Status.getStatus((byte)0), wxPublicUserInfo, merchantUser.getMerchantId().getId());
        cardRepository.save(card);
    }

    /**
     * 创建卡券并投放，生成对应的二维码
     */
    @Override
    @Transactional
    public void createCardAndPut(@RequestBody CreateCardCommand createCardCommand) throws Exception {
        //参数判断
        createCardCommand.setBaseCodeType("CODE_TYPE_BARCODE");
        if (createCardCommand.getCodeType() < 1 || createCardCommand.getCodeType() > 5) {
            throw new CardTypeException();
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        // Publishing needs a usable access token, so an account whose state is "0" is rejected the
        // same way as a missing one. The same guard precedes every remote-calling operation below.
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        // The card is built with status 1 because it is published in the same call. putCard
        // validates the type-specific fields and may throw before anything is saved.
        Card card = initCard(createCardCommand, Card.Status.getStatus((byte)1), wxPublicUserInfo, merchantUser.getMerchantId().getId());
        String result = putCard(card, token);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        // Any errmsg other than "ok" aborts before the card is saved, so a failed publish leaves
        // no local row behind.
        if (checkCard == null || !"ok".equals(checkCard)) {
            log.info("创建卡券失败(错误)：" + checkCard);
            throw new CardOtherException("创建卡券失败");
        } else {
            // The remote card_id becomes the card's discount number. Later edit, delete and
            // restock requests address the remote card by this value.
            String discountNumber = jsonObject.getString("card_id");
            card.updateCodeId(discountNumber);
            // The card is saved first, and the QR URL is written with a second update.
            // createQrcodeUrl returns an empty string on failure, so the card can be stored with
            // an empty QR URL instead of the create failing.
            cardRepository.save(card);
            String url = createQrcodeUrl(token, discountNumber);
            card.updateQrcodeUrl(url);
            cardRepository.update(card);
        }
    }

    /**
     * 卡券编辑
     */
    @Override
    @Transactional
    public void editCardCommand(@RequestBody EditCardCommand editCardCommand) throws Exception {
        // The card is loaded before the merchant user, so an unknown card id fails with
        // CardNoExitException even when the merchant user is also unknown.
        Card card = cardRepository.fromId(new CardId(editCardCommand.getId()));
        if (card == null) {
            throw new CardNoExitException();
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        // A card owned by another merchant is reported as not existing, the same as a missing
        // card.
        if (!card.getMerchantId().getId().equals(merchantUser.getMerchantId().getId())) {
            throw new CardNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        card.setId(new CardId(editCardCommand.getId()));
        //时间判断
        String dateType = card.getDateInfo();
        // The stored date_info JSON decides which end time survives the edit. Fixed-term cards
        // keep their stored term, start offset and any stored end_timestamp. Time-range cards take
        // the end from the command. Any other stored type throws CardTimeException.
        JSONObject codeInfojson = JSONObject.fromObject(dateType);
        Integer fixed = null;
        Integer fixedBegin = null;
        Integer endTimestam = null;
        String type = codeInfojson.getString("type");
        if(type != null && "DATE_TYPE_FIX_TERM".equals(type)){
            String fixedTerm = codeInfojson.getString("fixed_term");
            fixed = Integer.valueOf(fixedTerm);
            String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
            fixedBegin = Integer.valueOf(fixedBeginTerm);
            // end_timestamp may be absent from the stored JSON. get then returns null, which is
            // mapped to an empty string, so nothing is parsed and the end stays null.
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp") == null ? "":codeInfojson.get("end_timestamp"));
            if(endTimestamp != null && !"".equals(endTimestamp)){
                endTimestam = Integer.valueOf(endTimestamp);
            }
        }else if(type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)){
            endTimestam = editCardCommand.getEndTimestamp();
        }else{
            throw new CardTimeException();
        }
        // The rebuilt date info pairs the command's date type and begin time with the end chosen
        // above. getDateInfo revalidates the range and rounds the end to 23:59:59 of its day
        // before it is stored on the card as JSON.
        DateInfo dateInfo = getDateInfo(editCardCommand.getDateType(), editCardCommand.getBeginTimestamp(), endTimestam, fixed, fixedBegin);
        card.editCard(JSON.toJSONString(dateInfo), Card.CodeType.getType(editCardCommand.getCodeType()), editCardCommand.getGetLimit(), editCardCommand.getLogoUrl(),
                editCardCommand.getBaseCodeType(), editCardCommand.getColor(), editCardCommand.getNotice(), editCardCommand.getDescription(), Card.CanShare.getCanShare(editCardCommand.getCanShare()), Card.CanGiveFriend.getCanGiveFriend(editCardCommand.getCanGiveFriend()), editCardCommand.getServicePhone(),
                editCardCommand.getCustomUrl(), editCardCommand.getCustomUrlSubTitle(), editCardCommand.getCustomUrlName());
        //如果为初始化状态，直接修改本地数据，不做调用修改接口
        if (card.getStatus().value == 0) {
            // A local-only card is only written back to the repository; no remote request is made
            // for it.
            cardRepository.update(card);
        } else {
            // For a published card, the update request carries the remote card id plus one
            // base-info block, nested under the key that matches the command's code type.
            UdateCard udateCard = new UdateCard();
            udateCard.setCard_id(card.getDiscountNumber());
            BaseUpdateInfo baseUpdateInfo = new BaseUpdateInfo();
            //优惠券
            if (editCardCommand.getCodeType() == 1) {
                UdateGeneralCoupon udateGeneralCoupon = new UdateGeneralCoupon();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateGeneralCoupon.setBase_info(baseUpdateInfo);
                udateCard.setGeneral_coupon(udateGeneralCoupon);
                //礼品券
            } else if (editCardCommand.getCodeType() == 2) {
                UdateGift udateGift = new UdateGift();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateGift.setBase_info(baseUpdateInfo);
                udateCard.setGift(udateGift);
                //打折券
            } else if (editCardCommand.getCodeType() == 3) {
                UdateDiscount udateDiscount = new UdateDiscount();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateDiscount.setBase_info(baseUpdateInfo);
                udateCard.setDiscount(udateDiscount);
                //代金券
            } else if (editCardCommand.getCodeType() == 4) {
                UdateCash udateCash = new UdateCash();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateCash.setBase_info(baseUpdateInfo);
                udateCard.setCash(udateCash);
                //团购券
            } else if (editCardCommand.getCodeType() == 5) {
                UdateGroupon udateGroupon = new UdateGroupon();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateGroupon.setBase_info(baseUpdateInfo);
                udateCard.setGroupon(udateGroupon);
            } else {
                // A code type outside 1..5 throws here. By then the card object has already been
                // changed in memory, but nothing has been persisted yet.
                throw new CardTypeException();
            }
            String inventory = JSON.toJSONString(udateCard);
            // The local update is written only after the remote API answers "ok". Any other errmsg
            // throws CardOtherException before the repository is touched.
            String result = HttpService.sendPost(updateCardUrl + token, inventory);
            JSONObject jsonObject = JSONObject.fromObject(result);
            String checkCard = jsonObject.getString("errmsg");
            //成功后更新本地信息
            if (checkCard == null || !"ok".equals(checkCard)) {
                log.info("修改失败(错误)：" + checkCard);
                throw new CardOtherException("修改失败");
            } else {
                cardRepository.update(card);
            }
        }
    }

    /**
     * 投放卡券到对应的平台（线上）
     */
    @Override
    @Transactional
    public void cardPut(@RequestBody CardPutCommand cardPutCommand) throws Exception {
        // A null or empty card id is rejected before any repository lookup.
        if (cardPutCommand.getCardId() == null || "".equals(cardPutCommand.getCardId())) {
            throw new CardIdNoExitException();
        }
        Card card = cardRepository.fromId(new CardId(cardPutCommand.getCardId()));
        if (card == null) {
            throw new CardNoExitException();
        }
        card.setId(new CardId(cardPutCommand.getCardId()));

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(cardPutCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        if (!card.getMerchantId().getId().equals(merchantUser.getMerchantId().getId())) {
            throw new CardNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        // putCard posts a create request built from the stored card. On success, the returned
        // card_id overwrites whatever discount number the card held before.
        String result = putCard(card, token);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        if (checkCard == null || !"ok".equals(checkCard)) {
            log.info("创建卡券失败(错误)：" + checkCard);
            throw new CardOtherException("投放卡券失败");
        } else {
            String discountNumber = jsonObject.getString("card_id");
            card.updateCodeId(discountNumber);
            // The card is updated twice: once with the new card id, then again after the QR URL is
            // known. That URL is empty when createQrcodeUrl fails.
            cardRepository.update(card);
            String url = createQrcodeUrl(token, discountNumber);
            card.updateQrcodeUrl(url);
            cardRepository.update(card);
        }
    }

    /**
     * 删除线上店铺的卡券
     */
    @Override
    @Transactional
    public void deleteCard(@RequestBody DeleteCardCommand deleteCardCommand) throws Exception {

        // Unlike the other operations, the merchant user is resolved before the card. A missing
        // card and a card owned by another merchant both raise CardNoExitException.
        if (deleteCardCommand.getCardId() == null || "".equals(deleteCardCommand.getCardId())) {
            throw new CardIdNoExitException();
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(deleteCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        Card card = cardRepository.fromId(new CardId(deleteCardCommand.getCardId()));
        if (card == null || !card.getMerchantId().getId().equals(merchantUser.getMerchantId().getId())) {
            throw new CardNoExitException();
        }
        card.setId(new CardId(deleteCardCommand.getCardId()));
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        //如果为初始化状态，直接修改本地数据，不做调用修改接口
        if (card.getStatus().value == 0) {
            card.deleteCard();
            cardRepository.update(card);
        } else {
            // The body is assembled by concatenating the stored discount number into a one-key
            // JSON object of the form {"card_id" : "<number>"}.
            String json = "{\"card_id\" : " + "\"" + card.getDiscountNumber() + "\"" + "}";
            String result = HttpService.sendPost(deleteCardUrl + token, json);
            JSONObject jsonObject = JSONObject.fromObject(result);
            String checkCard = jsonObject.getString("errmsg");
            if (checkCard == null || !"ok".equals(checkCard)) {
                log.info("删除失败(错误)：" + checkCard);
                throw new CardOtherException("删除失败");
            } else {
                // Local state changes only after the remote deletion reports "ok"; on failure the
                // card is left as it was.
                card.deleteCard();
                cardRepository.update(card);
            }
        }
    }

    /**
     * 卡券库存添加或者减少
     */
    @Override
    @Transactional
    public void editQuantity(@RequestBody EditQuantityCommand editQuantityCommand) throws Exception {

        // The command's code id is the local card id, not the remote card_id. The remote id is
        // read from the loaded card below.
        Card card = cardRepository.fromId(new CardId(editQuantityCommand.getCodeId()));
        if (card == null) {
            throw new CardNoExitException();
        }
        card.setId(new CardId(editQuantityCommand.getCodeId()));

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editQuantityCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        if (!card.getMerchantId().getId().equals(merchantUser.getMerchantId().getId())) {
            throw new CardNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        AddInventory addInventory = new AddInventory();
        addInventory.setCard_id(card.getDiscountNumber());
        // Type 0 adds the command's number and type 1 subtracts it, both locally and in the
        // request. Any other type sends a request carrying only card_id and changes nothing
        // locally.
        if (editQuantityCommand.getType() == 0) {
            card.addCodeQuantity(editQuantityCommand.getNumber());
            addInventory.setIncrease_stock_value(editQuantityCommand.getNumber());
        } else if (editQuantityCommand.getType() == 1) {
            card.reduceCodeQuantity(editQuantityCommand.getNumber());
            addInventory.setReduce_stock_value(editQuantityCommand.getNumber());
        }
        // The changed count is persisted only after the remote stock change returns "ok".
        // Otherwise CardQuantityFailException is thrown.
        String inventory = JSON.toJSONString(addInventory);
        String result = HttpService.sendPost(addQuantityUrl + token, inventory);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        if (checkCard == null || !"ok".equals(checkCard)) {
            log.info("添加或减少失败(错误)：" + checkCard);
            throw new CardQuantityFailException();
        } else {
            cardRepository.update(card);
        }
    }

    /**
     * Copies same-named properties from the command onto the domain UseCard and hands redemption
     * to the domain service. No merchant, account or ownership check happens at this layer.
     */
    @Override
    @Transactional
    public void useCode(@RequestBody UseCardCommand useCardCommand) throws Exception {
        UseCard useCard = new UseCard();
        BeanUtils.copyProperties(useCardCommand, useCard);
        cardDomainService.useCode(useCard);
    }

    /**
     * 查询并同步卡券数据
     */
    @Override
    @Transactional
    public void refreshCode(@RequestBody RefreshCodeReq refreshCodeReq) throws Exception {

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(refreshCodeReq.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        Long merchantId = merchantUser.getMerchantId().getId();
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        // Before the sync, every local card of this merchant and account has its begin and end
        // dates rewritten from its stored date info.
        checkBeginTimAndEndTime(wxPublicUserInfo, merchantId);
        // The first page asks for 50 card ids starting at offset 0, limited to the three listed
        // statuses. The same request object is reused for later pages.
        InquireCodeList inquireCodeList = new InquireCodeList();
        inquireCodeList.setOffset(0);
        inquireCodeList.setCount(50);
        List<String> status_list = new ArrayList<>();
        status_list.add("CARD_STATUS_VERIFY_OK");
        status_list.add("CARD_STATUS_DELETE");
        status_list.add("CARD_STATUS_DISPATCH");
        inquireCodeList.setStatus_list(status_list);
        String json = JSON.toJSONString(inquireCodeList);
        String result = HttpService.sendPost(refreshCodeUrl + token, json);
        JSONObject jsonObject = JSONObject.fromObject(result);

        //判断查询是否成功
        String checkCard = jsonObject.getString("errmsg");

        if (checkCard != null && "ok".equals(checkCard)) {

            //获取优惠券总数并计算页数（每页50条）
            String total_num = jsonObject.getString("total_num");
            // The page count is a ceiling division by 50 with a minimum of one. For example, 120
            // cards give 120/50 = 2 plus 1 for the remainder 20, so 3 pages; 0 cards give 0, which
            // is raised to 1.
            int totalFormCopns = Integer.parseInt(total_num);
            int totalPage = (totalFormCopns % 50 > 0 ? 1 : 0) + (totalFormCopns / 50);
            totalPage = totalPage < 1?1:totalPage;
            //截取id的参数
            String card_id_list = jsonObject.getString("card_id_list");
            // card_id_list is a JSON array of remote card ids. refreshCodes fetches and stores
            // each id on the page one at a time.
            List<String> timeLimits = JSON.parseArray(card_id_list, String.class);
            refreshCodes(timeLimits, wxPublicUserInfo, merchantId);
            //总数大于50时继续查询后续各页
            if (totalPage > 1) {
                // Pages after the first are requested at offsets 50, 100 and so on, changing only
                // the offset. If a later page fails, RefreshCodeException is thrown after the
                // earlier pages' cards were already written.
                for (int i = 1; i < totalPage; i++) {
                    int page = i * 50;
                    inquireCodeList.setOffset(page);
                    String jsonInfo = JSON.toJSONString(inquireCodeList);
                    String resultes = HttpService.sendPost(refreshCodeUrl + token, jsonInfo);
                    JSONObject jsonObjectes = JSONObject.fromObject(resultes);
                    String checkCardes = jsonObjectes.getString("errmsg");
                    if (checkCardes == null || !"ok".equals(checkCardes)) {
                        log.info("同步卡券数据未完成(错误)：" + checkCardes);
                        throw new RefreshCodeException();
                    }
                    String card_id_lists = jsonObjectes.getString("card_id_list");
                    List<String> timeLimites = JSON.parseArray(card_id_lists, String.class);
                    refreshCodes(timeLimites, wxPublicUserInfo, merchantId);
                }
            }
        } else {
            // If the first page fails, nothing is synced and the dates rewritten by
            // checkBeginTimAndEndTime are the only changes made.
            log.info("同步卡券数据失败(错误)：" + checkCard);
            throw new RefreshCodeException();
        }
    }

    /**
     * 获取对应的卡券信息
     */
    private void refreshCodes(List<String> timeList, WxPublicUserInfo wxPublicUserInfo, Long merchantId) {
        // Each id is handled inside its own try block. Any exception there, including the
        // CardOtherException thrown for a bad errmsg, is printed, and the loop moves on to the
        // next id.
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        for (int i = 0; i < timeList.size(); i++) {
            try {
                String cardId = timeList.get(i);
                String json = "{\"card_id\" : " + "\"" + cardId + "\"" + "}";
                String result = HttpService.sendPost(refreshCodesUrl + token, json);
                log.info("卡券：" + result);
                JSONObject jsonObject = JSONObject.fromObject(result);
                String checkCard = jsonObject.getString("errmsg");
                if (checkCard == null || !"ok".equals(checkCard)) {
                    log.info("卡券id有误(错误)：" + checkCard);
                    throw new CardOtherException("卡券id有误");
                }
                String cardInfo = "";
                String cardAll = jsonObject.getString("card");
                // Every occurrence of abstract in the card JSON is renamed to abstracts before
                // bean mapping, since abstract is a Java keyword and cannot name a DTO field.
                cardAll = cardAll.replace("abstract", "abstracts");
                JSONObject jsonBean = JSONObject.fromObject(cardAll);
                String cardType = jsonBean.getString("card_type");
                // Card types other than the five known ones fall through without any repository
                // write.
                if ("GROUPON".equals(cardType) || "DISCOUNT".equals(cardType) || "GIFT".equals(cardType) || "CASH".equals(cardType) || "GENERAL_COUPON".equals(cardType)) {
                    String dealDetail = null ;
                    String gift = null ;
                    String defaultDetail = null ;
                    String description = null;
                    Integer leastCost = 0;
                    Integer reduceCost = 0;
                    Integer discount = 0;
                    Card.CodeType codeType = null;
                    String color = null;
                    Date beginTimestam = null;
                    Date endTimestamp = null;
                    // Defaults before the remote data is read: amounts are 0, the
                    // usable-with-other-discount flag is byte 1, and share, give-friend, status
                    // and QR URL are null unless set below.
                    Card.CanUseWithOtherDiscount canUseWithOtherDiscount = Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount((byte)1);
                    Card.CanShare canShare = null;
                    Card.CanGiveFriend canGiveFriend = null;
                    Card.Status status = null;
                    String cardUrl = null;
                    String publicNameId = wxPublicUserInfo.getUserName();

                    // This first mapping is used only to read the type-specific value. Base and
                    // advanced info are read later from a copy of the JSON in which the type's key
                    // has been renamed.
                    com.brivitra.merchant.weixinmp.ddd.application.dto.Card cardBasic = (com.brivitra.merchant.weixinmp.ddd.application.dto.Card) JSONObject.toBean(jsonBean, com.brivitra.merchant.weixinmp.ddd.application.dto.Card.class);
                    //优惠券
                    if ("GENERAL_COUPON".equals(cardBasic.getCard_type())) {
                        // For each type, the type-specific value is read from cardBasic first. The
                        // type's object key is then textually replaced by general_coupon, so the
                        // shared code below reads base_info and advanced_info from one place
                        // whatever the type is.
                        codeType = Card.CodeType.getType((byte) 1);
                        defaultDetail = cardBasic.getGeneral_coupon().getDefault_detail();
                        cardInfo = cardAll;
                        //礼品券
                    } else if ("GIFT".equals(cardBasic.getCard_type())) {
                        codeType = Card.CodeType.getType((byte) 2);
                        gift = cardBasic.getGift().getGift();
                        cardInfo = cardAll.replace("gift", "general_coupon");
                        //打折券
                    } else if ("DISCOUNT".equals(cardBasic.getCard_type())) {
                        codeType = Card.CodeType.getType((byte) 3);
                        discount = cardBasic.getDiscount().getDiscount();
                        cardInfo = cardAll.replace("\"discount\"", "\"general_coupon\"");
                        //代金券
                    } else if ("CASH".equals(cardBasic.getCard_type())) {
                        codeType = Card.CodeType.getType((byte) 4);
                        leastCost = cardBasic.getCash().getLeast_cost();
                        reduceCost = cardBasic.getCash().getReduce_cost();
                        cardInfo = cardAll.replace("cash", "general_coupon");
                        //团购券
                    } else if ("GROUPON".equals(cardBasic.getCard_type())) {
                        codeType = Card.CodeType.getType((byte) 5);
                        dealDetail = cardBasic.getGroupon().getDeal_detail();
                        cardInfo = cardAll.replace("groupon", "general_coupon");
                    }
                    // fastjson maps the renamed JSON to the DTO for base and advanced info.
                    // json-lib is used alongside it only to pull out the raw time_limit array,
                    // which is reparsed as TimeLimit objects and stored as a JSON string.
                    com.brivitra.merchant.weixinmp.ddd.application.dto.Card info = (com.brivitra.merchant.weixinmp.ddd.application.dto.Card) JSON.parseObject(cardInfo, com.brivitra.merchant.weixinmp.ddd.application.dto.Card.class);
                    JSONObject cardJson = JSONObject.fromObject(cardInfo);
                    String generalCoupon = cardJson.getString("general_coupon");
                    JSONObject generalCoupons = JSONObject.fromObject(generalCoupon);
                    String advancedInfoString = generalCoupons.getString("advanced_info");
                    JSONObject advancedInfoJson = JSONObject.fromObject(advancedInfoString);
                    String timeLimits = advancedInfoJson.getString("time_limit");
                    List<TimeLimit> timeLimit = JSON.parseArray(timeLimits, TimeLimit.class);
                    String timeLimitString = JSON.toJSONString(timeLimit);
                    BaseInfo baseInfo = info.getGeneral_coupon().getBase_info();
                    AdvancedInfo advancedInfo = info.getGeneral_coupon().getAdvanced_info();
                    // The remote hex colour is mapped back to a local colour name. A colour
                    // missing from this table leaves color null.
                    if ("#63b359".equals(baseInfo.getColor())) {
                        color = "Color010";
                    } else if ("#2c9f67".equals(baseInfo.getColor())) {
                        color = "Color020";
                    } else if ("#509fc9".equals(baseInfo.getColor())) {
                        color = "Color030";
                    } else if ("#5885cf".equals(baseInfo.getColor())) {
                        color = "Color040";
                    } else if ("#9062c0".equals(baseInfo.getColor())) {
                        color = "Color050";
                    } else if ("#d09a45".equals(baseInfo.getColor())) {
                        color = "Color060";
                    } else if ("#e4b138".equals(baseInfo.getColor())) {
                        color = "Color070";
                    } else if ("#ee903c".equals(baseInfo.getColor())) {
                        color = "Color080";
                    } else if ("#f08500".equals(baseInfo.getColor())) {
                        color = "Color081";
                    } else if ("#a9d92d".equals(baseInfo.getColor())) {
                        color = "Color082";
                    } else if ("#dd6549".equals(baseInfo.getColor())) {
                        color = "Color090";
                    } else if ("#cc463d".equals(baseInfo.getColor())) {
                        color = "Color100";
                    } else if ("#cf3e36".equals(baseInfo.getColor())) {
                        color = "Color101";
                    } else if ("#5E6671".equals(baseInfo.getColor())) {
                        color = "Color102";
                    }
                    //描述
                    description = baseInfo.getDescription();
                    // The remote date info is copied field by field. The begin date is kept only
                    // for time-range cards, and the end date whenever one exists. Seconds become
                    // milliseconds by multiplying by 1000, so 1600000000 s becomes 1600000000000
                    // ms.
                    DateInfo dateInfo = new DateInfo();
                    dateInfo.setType(baseInfo.getDate_info().getType());
                    dateInfo.setBegin_timestamp(baseInfo.getDate_info().getBegin_timestamp());
                    dateInfo.setEnd_timestamp(baseInfo.getDate_info().getEnd_timestamp());
                    dateInfo.setFixed_term(baseInfo.getDate_info().getFixed_term());
                    dateInfo.setFixed_begin_term(baseInfo.getDate_info().getFixed_begin_term());
                    if ("DATE_TYPE_FIX_TIME_RANGE".equals(dateInfo.getType())) {
                        beginTimestam = new Date(dateInfo.getBegin_timestamp() * 1000L);
                    } else {
                        beginTimestam = null;
                    }
                    if (dateInfo.getEnd_timestamp() != null) {
                        endTimestamp = new Date(dateInfo.getEnd_timestamp() * 1000L);
                    } else {
                        endTimestamp = null;
                    }
                    String dateInfoString = JSON.toJSONString(dateInfo);
                    List<String> businessServices = advancedInfo.getBusiness_service();
                    String businessService = JSON.toJSONString(businessServices);
                    if (advancedInfo.getUse_condition() != null) {
                        //判断是否可与其他优惠券一起使用
                        if (advancedInfo.getUse_condition().getCan_use_with_other_discount() != null) {
                            // Remote booleans map inversely to the local byte flags: true becomes
                            // 0 and false becomes 1. This matches getBaseInfo and getAdvancedInfo,
                            // which send local value 0 as true.
                            canUseWithOtherDiscount = Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount(advancedInfo.getUse_condition().getCan_use_with_other_discount() ? (byte)0 : (byte)1);
                        }
                    }
                    if (baseInfo.getCan_share() != null) {
                        canShare = Card.CanShare.getCanShare(baseInfo.getCan_share() ? (byte)0 : (byte)1);
                    }
                    if (baseInfo.getCan_give_friend() != null) {
                        canGiveFriend = Card.CanGiveFriend.getCanGiveFriend(baseInfo.getCan_give_friend() ? (byte)0 : (byte)1);
                    }
                    //判斷優惠券狀態
                    if ("CARD_STATUS_DELETE".equals(baseInfo.getStatus())) {
                        // Remote deleted becomes status 3, and verified or dispatched becomes
                        // status 1. Any other remote status leaves status null.
                        status = Card.Status.getStatus((byte)3);
                    } else if ("CARD_STATUS_VERIFY_OK".equals(baseInfo.getStatus()) || "CARD_STATUS_DISPATCH".equals(baseInfo.getStatus())) {
                        status = Card.Status.getStatus((byte)1);
                    }
                    //未投放生成二维码

                    Card infoCode = cardRepository.infoByCardNumber(new Card(cardId));
                    // A card already stored under this remote id is overwritten in place by a
                    // newly built Card that takes the stored id. A QR URL is requested only when
                    // none is stored and the stored quantity is nonzero; otherwise cardUrl stays
                    // null in the rebuilt card.
                    if (infoCode != null) {
                        if ("".equals(infoCode.getQrcodeUrl()) || infoCode.getQrcodeUrl() == null) {
                            if (infoCode.getQuantity() != 0) {
                                cardUrl = createQrcodeUrl(token, cardId);
                            }
                        }
                        Card cardInit = new Card(dealDetail, gift, defaultDetail, description,dateInfoString,timeLimitString,businessService,new MerchantId(merchantId),codeType,
                                leastCost,reduceCost,discount,baseInfo.getSku().getTotal_quantity(),baseInfo.getSku().getQuantity(),baseInfo.getGet_limit(),baseInfo.getLogo_url(),baseInfo.getCode_type(),baseInfo.getBrand_name(),baseInfo.getTitle(),color,baseInfo.getNotice(),beginTimestam,endTimestamp,baseInfo.getService_phone(),
                         canUseWithOtherDiscount,canShare,canGiveFriend,status,baseInfo.getCustom_url(),baseInfo.getCustom_url_sub_title(),baseInfo.getCustom_url_name(),cardId,cardUrl,publicNameId);
                        cardInit.setId(infoCode.getId());
                        cardRepository.update(cardInit);
                    } else {
                        //生成二维码
                        cardUrl = createQrcodeUrl(token, cardId);
                        // A remote card with no local match is inserted as a new row, and a QR URL
                        // is always requested for it.
                        publicNameId = wxPublicUserInfo.getUserName();
                        Card cardInit = new Card(dealDetail, gift, defaultDetail, description,dateInfoString,timeLimitString,businessService,new MerchantId(merchantId),codeType,
                                leastCost,reduceCost,discount,baseInfo.getSku().getTotal_quantity(),baseInfo.getSku().getQuantity(),baseInfo.getGet_limit(),baseInfo.getLogo_url(),baseInfo.getCode_type(),baseInfo.getBrand_name(),baseInfo.getTitle(),color,baseInfo.getNotice(),beginTimestam,endTimestamp,baseInfo.getService_phone(),
                                canUseWithOtherDiscount,canShare,canGiveFriend,status,baseInfo.getCustom_url(),baseInfo.getCustom_url_sub_title(),baseInfo.getCustom_url_name(),cardId,cardUrl,publicNameId);
                        cardRepository.save(cardInit);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Lists every card of the merchant and public account through the query side. Each card's
     * begin and end Date are then rewritten from the date info JSON stored with it.
     */
    private void checkBeginTimAndEndTime(WxPublicUserInfo wxPublicUserInfo, Long merchantId) throws ParseException {
        CardAllCardListCondition cardAllCardListCondition = new CardAllCardListCondition();
        cardAllCardListCondition.setMerchantId(merchantId);
        cardAllCardListCondition.setPublicNameId(wxPublicUserInfo.getUserName());
        List<CardListDTO> cardListDTOS = cardQuery.allCardList(cardAllCardListCondition);
        for (CardListDTO cardListDTO : cardListDTOS) {
            Date beginTimestam = null;
            Date endTimestamp = null;
            String dateType = cardListDTO.getDateInfo();
            JSONObject codeInfojson = JSONObject.fromObject(dateType);
            String type = codeInfojson.getString("type");
            // Time-range cards get both dates from their stored seconds. Fixed-term cards get only
            // an end date, and only when an end_timestamp was stored.
            if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
                String beginTime = codeInfojson.getString("begin_timestamp");
                beginTimestam = new Date(Long.parseLong(beginTime) * 1000);
                String endTim = codeInfojson.getString("end_timestamp");
                endTimestamp = new Date(Long.parseLong(endTim) * 1000);
            } else if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
                String endTim = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
                if (endTim != null && !"".equals(endTim)) {
                    endTimestamp = new Date(Long.parseLong(endTim) * 1000);
                }
            }
            // 有结束时间时更新卡券的有效期
            if (endTimestamp != null) {
                // A partial Card holding only the two dates, plus the listed id, is passed to
                // update. Cards without an end date are left untouched.
                Card card = new Card(beginTimestam, endTimestamp);
                card.setId(new CardId(cardListDTO.getDiscountCardId()));
                cardRepository.update(card);
            }
        }
    }

    /**
     * 生成卡卷对应的二维码
     */

    private String createQrcodeUrl(String token, String cardId) throws Exception {
        // Requests a QR_CARD code for one remote card id and returns its url. A failed response is
        // only logged and an empty string is returned, so callers receive "" rather than an
        // exception.
        CodesQrcode codeQrcode = new CodesQrcode();
        codeQrcode.setAction_name("QR_CARD");
        ActionInfo actionInfo = new ActionInfo();
        String qrcodeUrl = "";
        CardQrcode card = new CardQrcode();
        card.setCard_id(cardId);
        actionInfo.setCard(card);
        codeQrcode.setAction_info(actionInfo);
        String json = JSON.toJSONString(codeQrcode);
        String result = HttpService.sendPost(qrcodeHttpUrl + token, json);
        JSONObject resultJson = JSONObject.fromObject(result);
        String checkCard = resultJson.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            qrcodeUrl = resultJson.getString("url");
        } else {
            log.info("卡券url生成失败(错误)：" + checkCard);
        }
        return qrcodeUrl;
    }

    /**
     * 添加卡券
     */

    private String putCard(Card card, String token) throws Exception {
        // Builds the create request for the card's code type and rejects a missing type-specific
        // field. The request is wrapped under card in a Code and posted. The raw response body is
        // returned unparsed, and callers check its errmsg.
        Code code = new Code();
        com.brivitra.merchant.weixinmp.ddd.application.dto.Card createCard = new com.brivitra.merchant.weixinmp.ddd.application.dto.Card();

        //优惠券
        if (card.getCodeType().value == 1) {
            createCard.setCard_type("GENERAL_COUPON");
            if (card.getDefaultDetail() == null || "".equals(card.getDefaultDetail())) {
                throw new CardOtherException("优惠详情不能为空");
            }
            GeneralCoupon generalCoupon = new GeneralCoupon();
            generalCoupon.setDefault_detail(card.getDefaultDetail());
            generalCoupon.setBase_info(getBaseInfo(card));
            generalCoupon.setAdvanced_info(getAdvancedInfo(card));
            createCard.setGeneral_coupon(generalCoupon);
            code.setCard(createCard);
            //礼品券
        } else if (card.getCodeType().value == 2) {
            if (card.getGift() == null || "".equals(card.getGift())) {
                throw new CardOtherException("兑换内容不能为空");
            }
            createCard.setCard_type("GIFT");
            Gift gift = new Gift();
            gift.setGift(card.getGift());
            gift.setBase_info(getBaseInfo(card));
            gift.setAdvanced_info(getAdvancedInfo(card));
            createCard.setGift(gift);
            code.setCard(createCard);
            //打折券
        } else if (card.getCodeType().value == 3) {
            createCard.setCard_type("DISCOUNT");
            if (card.getDiscount() == null || "".equals(card.getDiscount())) {
                throw new CardOtherException("打折额度不能为空");
            }
            Discount discount = new Discount();
            discount.setDiscount(card.getDiscount());
            discount.setBase_info(getBaseInfo(card));
            discount.setAdvanced_info(getAdvancedInfo(card));
            createCard.setDiscount(discount);
            code.setCard(createCard);
            //代金券
        } else if (card.getCodeType().value == 4) {
            createCard.setCard_type("CASH");
            //起用金额
            if (card.getLeastCost() == null || "".equals(card.getLeastCost())) {
                throw new CardOtherException("起用金额不能为空,如无起用门槛则填0");
            }
            //减免金额
            if (card.getReduceCost() == null || "".equals(card.getReduceCost())) {
                throw new CardOtherException("减免金额不能为空");
            }
            Cash cash = new Cash();
            cash.setLeast_cost(card.getLeastCost());
            cash.setReduce_cost(card.getReduceCost());
            cash.setBase_info(getBaseInfo(card));
            cash.setAdvanced_info(getAdvancedInfo(card));
            createCard.setCash(cash);
            code.setCard(createCard);
            //团购券
        } else if (card.getCodeType().value == 5) {
            createCard.setCard_type("GROUPON");
            if (card.getDealDetail() == null || "".equals(card.getDealDetail())) {
                throw new CardOtherException("团购详情为空");
            }
            Groupon groupon = new Groupon();
            groupon.setDeal_detail(card.getDealDetail());
            groupon.setBase_info(getBaseInfo(card));
            groupon.setAdvanced_info(getAdvancedInfo(card));
            createCard.setGroupon(groupon);
            code.setCard(createCard);
        } else {
            throw new CardTypeException();
        }

        String json = JSON.toJSONString(code);
        return HttpService.sendPost(addCardUrl + token, json);
    }

    /**
     * 根据创建卡券的参数获取卡券相关信息
     */
    private BaseInfo getBaseInfo(Card card) throws Exception {
        // Maps the stored card to the create request's base info. It can modify the card itself,
        // because a null get limit is initialised on the card before it is read.
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setLogo_url(card.getLogoUrl());
        baseInfo.setBrand_name(card.getBrandName());
        baseInfo.setCode_type(card.getBaseCodeType());
        baseInfo.setTitle(card.getTitle());
        baseInfo.setNotice(card.getNotice());
        baseInfo.setColor(card.getColor());
        baseInfo.setService_phone(card.getServicePhone());
        baseInfo.setDescription(card.getDescription());
        if (card.getGetLimit() == null) {
            card.initGetLimit();
        }
        baseInfo.setGet_limit(card.getGetLimit());
        // A local flag value of 0 is sent as true, and any other value as false.
        baseInfo.setCan_share(card.getCanShare().value == 0 ? true : false);
        baseInfo.setCan_give_friend(card.getCanGiveFriend().value == 0 ? true : false);
        String dateType = card.getDateInfo();
        JSONObject codeInfojson = JSONObject.fromObject(dateType);
        String type = codeInfojson.getString("type");
        // For time-range cards, the stored begin and end Dates are converted back to seconds and
        // their order is checked. Fixed-term cards skip this check.
        if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
            checkTime(dataTurnUnix(card.getBeginTimestamp()), dataTurnUnix(card.getEndTimestamp()));
        }
        // The stored date info JSON is parsed back into a DateInfo and sent unchanged as the
        // request's date_info.
        DateInfo dateInfo = JSON.parseObject(card.getDateInfo(), DateInfo.class);
        baseInfo.setDate_info(dateInfo);
        Sku sku = new Sku();
        // Stock must lie in the range 0..100000000 inclusive. The same number is sent as both the
        // current and the total quantity.
        if (card.getQuantity() == null || card.getQuantity() < 0 || card.getQuantity() > 100000000) {
            throw new CardOtherException("库存必须大于等于0并且小于等于100000000");
        }
        sku.setQuantity(card.getQuantity());
        sku.setTotal_quantity(card.getQuantity());
        baseInfo.setSku(sku);
        baseInfo.setCustom_url(card.getCustomUrl());
        baseInfo.setCustom_url_name(card.getCustomUrlName());
        baseInfo.setCustom_url_sub_title(card.getCustomUrlSubTitle());
        return baseInfo;
    }

    /**
     * 修改时获取相对应的卡券数据
     */
    private BaseUpdateInfo getBaseUpdateInfo(EditCardCommand editCardCommand) throws Exception {
        // Builds the update request's base info directly from the edit command, not from the
        // stored card. Fields the command leaves null are therefore null in the request.
        BaseUpdateInfo baseInfo = new BaseUpdateInfo();
        baseInfo.setLogo_url(editCardCommand.getLogoUrl());
        baseInfo.setCode_type(editCardCommand.getBaseCodeType());
        baseInfo.setNotice(editCardCommand.getNotice());
        baseInfo.setColor(editCardCommand.getColor());
        baseInfo.setService_phone(editCardCommand.getServicePhone());
        baseInfo.setDescription(editCardCommand.getDescription());
        // A missing get limit defaults to 1, and the default is written back onto the command
        // itself.
        if (editCardCommand.getGetLimit() == null) {
            editCardCommand.setGetLimit(1);
        }
        baseInfo.setGet_limit(editCardCommand.getGetLimit());
        baseInfo.setCan_share(editCardCommand.getCanShare() == 0 ? true : false);
        baseInfo.setCan_give_friend(editCardCommand.getCanGiveFriend() == 0 ? true : false);
        // The order check runs only when both ends are given. The date info then comes from the
        // three-argument getDateInfo, which carries no fixed-term fields.
        if (editCardCommand.getBeginTimestamp() != null && editCardCommand.getEndTimestamp() != null) {
            checkTime(editCardCommand.getBeginTimestamp()/1000, editCardCommand.getEndTimestamp()/1000);
        }
        DateInfo dateInfo = getDateInfo(editCardCommand.getDateType(), editCardCommand.getBeginTimestamp(), editCardCommand.getEndTimestamp());
        baseInfo.setDate_info(dateInfo);
        baseInfo.setCustom_url(editCardCommand.getCustomUrl());
        baseInfo.setCustom_url_name(editCardCommand.getCustomUrlName());
        baseInfo.setCustom_url_sub_title(editCardCommand.getCustomUrlSubTitle());
        return baseInfo;
    }

    /**
     * 根据创建卡券的参数获取卡券高级信息
     */
    private AdvancedInfo getAdvancedInfo(Card card) {
        // Builds advanced info from the stored card: the shared-use flag (0 means true), the
        // business services stored as a JSON array string, and the time limits stored as JSON.
        AdvancedInfo advancedInfo = new AdvancedInfo();
        UseCondition useCondition = new UseCondition();
        useCondition.setCan_use_with_other_discount(card.getCanUseWithOtherDiscount().value == 0 ? true : false);
        advancedInfo.setUse_condition(useCondition);
        List<String> businessService = new ArrayList<>();
        String fee = card.getBusinessService();
        businessService = JSONArray.fromObject(fee);
        advancedInfo.setBusiness_service(businessService);
        List<TimeLimit> timeLimits = new ArrayList<>();
        // When no time limit is stored, the request gets an empty list rather than null.
        if (card.getTimeLimit() != null && !"".equals(card.getTimeLimit())) {
            JSONArray array = JSONArray.fromObject(card.getTimeLimit());
            timeLimits = (List<TimeLimit>)JSONArray.toList(array, new TimeLimit(), new JsonConfig());
        }
        advancedInfo.setTime_limit(timeLimits);
        return advancedInfo;
    }

    /**
     * 创建卡券参数初始化
     */
    private Card initCard(CreateCardCommand createCardCommand, Card.Status status, WxPublicUserInfo wxPublicUserInfo, Long merchantId) throws Exception {
        // Turns the create command into an unsaved Card. Time periods, date info and business
        // services are each serialized to JSON strings for storage, and begin and end seconds
        // become Dates.
        List<TimeLimit> timeLimits = getTimeLimits(createCardCommand.getTimeInfoLists());
        DateInfo dateInfo = getDateInfo(createCardCommand.getDateType(), createCardCommand.getBeginTimestamp(), createCardCommand.getEndTimestamp(), createCardCommand.getFixedTerm(), createCardCommand.getFixedBeginTerm());
        List<String> businessService = new ArrayList<>();
        // Business services arrive comma separated, so "A,B" becomes ["A","B"]. A null or empty
        // value gives an empty list, which is stored as [].
        if (createCardCommand.getBusinessService() != null && !"".equals(createCardCommand.getBusinessService())) {
            String[] str = createCardCommand.getBusinessService().split(",");
            Collections.addAll(businessService, str);
        }
        Card card = new Card(createCardCommand.getDealDetail(), createCardCommand.getGift(), createCardCommand.getDefaultDetail(), createCardCommand.getDescription(), JSON.toJSONString(dateInfo), JSON.toJSONString(timeLimits), JSON.toJSONString(businessService), new MerchantId(merchantId), Card.CodeType.getType(createCardCommand.getCodeType()), createCardCommand.getLeastCost(),
                createCardCommand.getReduceCost(), createCardCommand.getDiscount(), createCardCommand.getQuantity(), createCardCommand.getGetLimit(), createCardCommand.getLogoUrl(), createCardCommand.getBaseCodeType(), createCardCommand.getBrandName(), createCardCommand.getTitle(), createCardCommand.getColor(), createCardCommand.getNotice(), getDate(createCardCommand.getBeginTimestamp()),
                getDate(createCardCommand.getEndTimestamp()), createCardCommand.getServicePhone(), Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount(createCardCommand.getCanUseWithOtherDiscount()), Card.CanShare.getCanShare(createCardCommand.getCanShare()), Card.CanGiveFriend.getCanGiveFriend(createCardCommand.getCanGiveFriend()), status, createCardCommand.getCustomUrl(), createCardCommand.getCustomUrlSubTitle(), createCardCommand.getCustomUrlName(), wxPublicUserInfo.getUserName());
        return card;
    }

    /**
     * 根据时间秒转换成时间类型
     */
    private Date getDate(Integer time) {
        // Converts seconds to a Date, and null stays null. The long multiplier avoids int
        // overflow: 2000000000 s becomes 2000000000000 ms, which would not fit in an int.
        return time != null ? new Date(time * 1000L) : null;
    }

    /**
     * 根据有效期参数生成卡券的日期信息
     */
    private DateInfo getDateInfo(String dateType, Integer beginTimestamp, Integer endTimestamp, Integer fixedTerm, Integer fixedBeginTerm) throws Exception {
        // Builds and validates date info for newly created cards and for edits of local-only
        // cards. The range order is checked first, then the type decides what is required. Time
        // ranges need both timestamps; fixed terms need a start offset of at least 0 days and a
        // length of at least 1 day. Any other type, including null, is rejected.
        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(dateType);
        checkTime(beginTimestamp, endTimestamp);
        if (dateType != null && "DATE_TYPE_FIX_TIME_RANGE".equals(dateType)) {
            if (endTimestamp == null || "".equals(endTimestamp)) {
                throw new CardOtherException("结束时间不能为空");
            }
            if (beginTimestamp == null || "".equals(beginTimestamp)) {
                throw new CardOtherException("开始时间不能为空");
            }
        } else if (dateType != null && "DATE_TYPE_FIX_TERM".equals(dateType)) {
            if (fixedBeginTerm == null || "".equals(fixedBeginTerm) || fixedTerm == null || "".equals(fixedTerm)) {
                throw new CardOtherException("有效/生效时间不能为空");
            }
            if (fixedBeginTerm < 0) {
                throw new CardOtherException("自领取后多少天开始生效，领取后当天生效填写0");
            }
            if (fixedTerm <= 0) {
                throw new CardOtherException("自领取后多少天内有效，不支持填写0");
            }
        } else {
            throw new CardOtherException("有效时间状态错误");
        }
        dateInfo.setFixed_begin_term(fixedBeginTerm);
        dateInfo.setFixed_term(fixedTerm);
        // The end is pushed to the last second of its calendar day in the JVM default time zone.
        // The seconds are formatted as yyyy-MM-dd, 23:59:59 is appended, and the result is parsed
        // back, so an end at 10:00 becomes 23:59:59 of that same day.
        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The begin timestamp is stored as given, with no rounding.
        dateInfo.setBegin_timestamp(beginTimestamp);
        if (endTimestamp != null && !"".equals(endTimestamp)) {
            String timeEnd = simpleDateFormatEnt.format(endTimestamp * 1000L) + " 23:59:59";
            dateInfo.setEnd_timestamp((int)(simpleDateFormat.parse(timeEnd).getTime() / 1000L));
        }
        return dateInfo;
    }

    /**
     * Variant used for edits of published cards. It applies the same range check and end-of-day
     * rounding, but fixed-term cards pass with no term checks and no term fields set.
     */
    private DateInfo getDateInfo(String dateType, Integer beginTimestamp, Integer endTimestamp) throws Exception {
        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(dateType);
        checkTime(beginTimestamp, endTimestamp);
        if (dateType != null && "DATE_TYPE_FIX_TIME_RANGE".equals(dateType)) {
            if (endTimestamp == null || "".equals(endTimestamp)) {
                throw new CardOtherException("结束时间不能为空");
            }
            if (beginTimestamp == null || "".equals(beginTimestamp)) {
                throw new CardOtherException("开始时间不能为空");
            }
        } else if (dateType == null || !"DATE_TYPE_FIX_TERM".equals(dateType)) {
            throw new CardOtherException("有效时间状态错误");
        }
        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateInfo.setBegin_timestamp(beginTimestamp);
        if (endTimestamp != null && !"".equals(endTimestamp)) {
            String timeEnd = simpleDateFormatEnt.format(endTimestamp * 1000L) + " 23:59:59";
            dateInfo.setEnd_timestamp((int)(simpleDateFormat.parse(timeEnd).getTime() / 1000L));
        }
        return dateInfo;
    }

    /**
     * 将时间段字符串（HH:mm）转换为时、分
     */
    private List<TimeLimit> getTimeLimits(List<CreateCardCommand.TimeInfoList> lists) throws Exception {
        // Converts each HH:mm start and end string into hour and minute numbers, so "09:30" gives
        // hour 9 and minute 30. A missing start or end leaves that pair unset, and a null list
        // yields an empty one.
        List<TimeLimit> timeLimits = new ArrayList<>();
        // An unparseable time string makes SimpleDateFormat.parse throw ParseException, which
        // propagates out through initCard and aborts the create.
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        if (lists != null){
            for (CreateCardCommand.TimeInfoList dateInfoList : lists) {
                TimeLimit timeLimit = new TimeLimit();
                if (dateInfoList.getEndTime() != null) {
                    timeLimit.setEnd_hour(Integer.valueOf(String.format("%tH", hour.parse(dateInfoList.getEndTime()))));
                    timeLimit.setEnd_minute(Integer.valueOf(String.format("%tM", hour.parse(dateInfoList.getEndTime()))));
                }
                if (dateInfoList.getStartTime() != null) {
                    timeLimit.setBegin_hour(Integer.valueOf(String.format("%tH", hour.parse(dateInfoList.getStartTime()))));
                    timeLimit.setBegin_minute(Integer.valueOf(String.format("%tM", hour.parse(dateInfoList.getStartTime()))));
                }
                timeLimit.setType(dateInfoList.getTimeType());
                timeLimits.add(timeLimit);
            }
        }
        return timeLimits;
    }

    /**
     * 日期判断
     */
    private Integer checkTime(Integer beginTimestamp, Integer endTimestamp) {
        // The check runs only when both ends are present. The seconds become Dates, and a negative
        // DateUtils.daysBetween(start, end) raises CardTimeException; otherwise the day count is
        // returned. With either end null it returns null and checks nothing.
        if (beginTimestamp != null && endTimestamp != null) {
            Date start = new Date(beginTimestamp * 1000L);
            Date end = new Date(endTimestamp * 1000L);
            int time = DateUtils.daysBetween(start, end);
            if (time < 0) {
                throw new CardTimeException();
            }
            return time;
        }
        return null;

    }

    /**
     * date类型转换为时间戳
     */

    private Integer dataTurnUnix(Date date) throws Exception {
        // Converts a Date to whole epoch seconds by formatting to second precision and parsing
        // back, which drops the milliseconds. Math.toIntExact throws ArithmeticException if the
        // seconds exceed the int range.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String trandate = simpleDateFormat.format(date);
        Long time = simpleDateFormat.parse(trandate).getTime() / 1000 ;
        return Math.toIntExact(time);
    }
}
