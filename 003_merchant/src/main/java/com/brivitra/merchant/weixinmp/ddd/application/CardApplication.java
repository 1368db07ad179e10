/*
 * Manages a merchant's WeChat card coupons: it keeps Card rows in the local repository and mirrors
 * creating, editing, putting, deleting and stock changes to the WeChat card API through
 * HttpService, and refreshCode pulls the account's cards back into the repository. The public
 * methods resolve the MerchantUser, check that the card belongs to that user's merchant, and load
 * the WxPublicUserInfo whose authorizer access token is appended to every endpoint before any
 * request is sent. A card with status value 0 exists only locally, so edits, deletes and stock
 * changes to it touch only the repository. For other statuses WeChat must answer errmsg "ok"
 * before the repository is written. putCard, getBaseInfo and getAdvancedInfo build the outgoing
 * card JSON, refreshCodes and renameCardKey map WeChat's card JSON back to Card rows, and
 * getDateInfo and checkTime share the date rules in Unix seconds.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.member.business.coupon.ddd.query.MbrCouponQuery;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.HttpService;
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
import com.brivitra.merchant.weixinmp.mvc.sal.command.CardQrcode;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Cash;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.Code;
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
import com.brivitra.merchant.weixinmp.ddd.application.exception.WXPublicNoExitException;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.CardListDTO;
import com.brivitra.merchant.weixinmp.ddd.domain.model.Card;
import com.brivitra.merchant.weixinmp.ddd.domain.model.CardId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.CardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.CardDomainService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.UseCard;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.CardMerchantNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.CardNoExitException;
import com.brivitra.merchant.weixinmp.ddd.exception.CardIdNoExitException;
import com.brivitra.merchant.weixinmp.ddd.exception.CardTimeException;
import com.brivitra.merchant.weixinmp.ddd.query.CardQuery;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardAllCardListCondition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CardApplication {
    private static final Logger log = LoggerFactory.getLogger(CardApplication.class);

    @Autowired
    private CardDomainService cardDomainService;

    @Autowired
    private CardRepository cardRepository;

    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private CardQuery cardQuery;

    @Autowired
    private MbrCouponQuery mbrCouponQuery;

    @Autowired
    private MerchantRepository merchantRepository;

    /**
     * Read from merchant.web.domain. The empty default lets the bean start without the property,
     * and in that case the entry URL built in setCustomizeUseNowEntry begins directly with its
     * path.
     */
    @Value("${merchant.web.domain:}")
    private String merchantDomain;

    /**
     * Each endpoint ends with the access_token query key, so callers only append the authorizer
     * access token of the merchant's public account before posting.
     */
    private String refreshCodeUrl = "https://api.weixin.qq.com/card/batchget?access_token=";
    private String addQuantityUrl = "https://api.weixin.qq.com/card/modifystock?access_token=";
    private String deleteCardUrl = "https://api.weixin.qq.com/card/delete?access_token=";
    private String updateCardUrl = "https://api.weixin.qq.com/card/update?access_token=";
    private String refreshCodesUrl = "https://api.weixin.qq.com/card/get?access_token=";
    private String qrcodeHttpUrl = "https://api.weixin.qq.com/card/qrcode/create?access_token=";
    private String addCardUrl = "https://api.weixin.qq.com/card/create?access_token=";

    /**
     * 创建卡券
     */
    @Transactional
    public void createCard(CreateCardCommand createCardCommand) throws Exception {
        // The base code type is forced to barcode whatever the caller sent, and codeType must lie
        // in 1 to 5, matching the five wrapper types putCard knows (general, gift, discount, cash,
        // groupon).
        createCardCommand.setBaseCodeType("CODE_TYPE_BARCODE");
        if (createCardCommand.getCodeType() < 1 || createCardCommand.getCodeType() > 5) {
            throw new CardTypeException();
        }
        // Ownership is resolved as merchant user, then merchant id, then that merchant's
        // public-account record. A missing user or account aborts before anything is built or
        // saved.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        // Only a null account is rejected here. The methods that send requests to WeChat also
        // reject an account whose state is "0", because they use its token.
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null) {
            throw new WXPublicNoExitException();
        }
        // Status 0 marks a card kept only in the repository. No WeChat request is made, so the
        // saved card has no WeChat card id or QR code URL until cardPut is called for it.
        Card card = initCard(createCardCommand, Card.Status.getStatus((byte)0), wxPublicUserInfo, merchantUser.getMerchantId().getId());
        cardRepository.save(card);
    }

    /**
     * 创建卡券并且投放微信
     */
    @Transactional
    public void createCardAndPut(CreateCardCommand createCardCommand) throws Exception {
        createCardCommand.setBaseCodeType("CODE_TYPE_BARCODE");
        if (createCardCommand.getCodeType() < 1 || createCardCommand.getCodeType() > 5) {
            throw new CardTypeException();
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(createCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        // Unlike createCard, an account in state "0" is refused too, because its token is needed
        // for the put and the QR code request below.
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();

        // Status 1 marks the card as put. initCard also validates the dates and reads the merchant
        // name, so any failure there stops the call before the HTTP request.
        Card card = initCard(createCardCommand, Card.Status.getStatus((byte)1), wxPublicUserInfo, merchantUser.getMerchantId().getId());            // 获取卡券

        // putCard checks the type-specific field and posts the card, then returns the raw response
        // text. Only errmsg "ok" counts as success; any other value or a missing card_id ends in
        // the else branch or an exception.
        String result = putCard(card, token, createCardCommand.getMerchantId());
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            // The WeChat card_id is written onto the card before the first save, so the new row is
            // already linked to its WeChat card when it is inserted.
            String discountNumber = jsonObject.getString("card_id");
            card.updateCodeId(discountNumber);
            cardRepository.save(card);
            //创建二维码url
            String url = createQrcodeUrl(token, discountNumber);
            card.updateQrcodeUrl(url);
            cardRepository.update(card);
        } else {
            // When WeChat rejects the card nothing is saved, and the logged errmsg is the only
            // record of the reason.
            log.info("创建卡券失败(错误)：" + checkCard);
            throw new CardOtherException("创建卡券失败");
        }
    }


    /**
     * 编辑卡券
     */
    @Transactional
    public void editCardCommand(EditCardCommand editCardCommand) throws Exception {
        // The card must exist and belong to the caller's merchant. A card of another merchant
        // raises the same CardNoExitException as a missing one.
        Card card = cardRepository.fromId(new CardId(editCardCommand.getId()));
        if(card == null){
            throw new CardNoExitException();
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editCardCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        if (!card.getMerchantId().equals(merchantUser.getMerchantId())) {
            throw new CardNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();

        card.setId(new CardId(editCardCommand.getId()));
        // The validity window is rebuilt from the stored dateInfo JSON. A fixed-term card keeps
        // its stored fixed_term, fixed_begin_term and optional end_timestamp. A fixed-range card
        // takes its new end from the command. Any other stored type raises CardTimeException.
        String dateType = card.getDateInfo();
        JSONObject codeInfojson = JSONObject.fromObject(dateType);
        Integer fixed = null;
        Integer fixedBegin = null;
        Integer endTimestam = null;
        String type = codeInfojson.getString("type");
        if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
            String fixedTerm = codeInfojson.getString("fixed_term");
            fixed = Integer.valueOf(fixedTerm);
            String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
            fixedBegin = Integer.valueOf(fixedBeginTerm);
            // A missing end_timestamp becomes an empty string through String.valueOf, and in that
            // case endTimestam stays null.
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
            if (endTimestamp == null || "".equals(endTimestamp)) {
            } else {
                endTimestam = Integer.valueOf(endTimestamp);
            }

        } else if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
            endTimestam = editCardCommand.getEndTimestamp();
        } else {
            throw new CardTimeException();
        }

        // The date type and the begin time come from the command, so the command's dateType
        // decides which rules getDateInfo applies to the values gathered above.
        DateInfo dateInfo = getDateInfo(editCardCommand.getDateType(), editCardCommand.getBeginTimestamp(), endTimestam, fixed, fixedBegin);

        // 更新卡券信息
        card.editCard(JSON.toJSONString(dateInfo), Card.CodeType.getType(editCardCommand.getCodeType()), editCardCommand.getGetLimit(), editCardCommand.getLogoUrl(),
                editCardCommand.getBaseCodeType(), editCardCommand.getColor(), editCardCommand.getNotice(), editCardCommand.getDescription(),
                Card.CanShare.getCanShare(editCardCommand.getCanShare()), Card.CanGiveFriend.getCanGiveFriend(editCardCommand.getCanGiveFriend()),
                editCardCommand.getServicePhone(), editCardCommand.getCustomUrl(), editCardCommand.getCustomUrlSubTitle(), editCardCommand.getCustomUrlName());

        // editCard has already changed the card in memory. Status 0 cards are written at once; for
        // other cards the write waits until WeChat accepts the update.
        if(card.getStatus().value == 0){
            //未投放卡券 数据库修改
            cardRepository.update(card);

        }else{
            //已投放卡券 修改卡券信息
            UdateCard udateCard = new UdateCard();
            // WeChat identifies the card by the stored discountNumber, the card_id returned when
            // the card was put.
            udateCard.setCard_id(card.getDiscountNumber());
            BaseUpdateInfo baseUpdateInfo = new BaseUpdateInfo();
            // The command's codeType picks which wrapper field (general coupon, gift, discount,
            // cash or groupon) carries the same BaseUpdateInfo. Any other type throws
            // CardTypeException before a request is sent.
            if (editCardCommand.getCodeType() == 1) {
                UdateGeneralCoupon udateGeneralCoupon = new UdateGeneralCoupon();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateGeneralCoupon.setBase_info(baseUpdateInfo);
                udateCard.setGeneral_coupon(udateGeneralCoupon);

            } else if (editCardCommand.getCodeType() == 2) {
                UdateGift udateGift = new UdateGift();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateGift.setBase_info(baseUpdateInfo);
                udateCard.setGift(udateGift);

            } else if (editCardCommand.getCodeType() == 3) {
                UdateDiscount udateDiscount = new UdateDiscount();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateDiscount.setBase_info(baseUpdateInfo);
                udateCard.setDiscount(udateDiscount);

            } else if (editCardCommand.getCodeType() == 4) {
                UdateCash udateCash = new UdateCash();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateCash.setBase_info(baseUpdateInfo);
                udateCard.setCash(udateCash);

            } else if (editCardCommand.getCodeType() == 5) {
                UdateGroupon udateGroupon = new UdateGroupon();
                baseUpdateInfo = getBaseUpdateInfo(editCardCommand);
                udateGroupon.setBase_info(baseUpdateInfo);
                udateCard.setGroupon(udateGroupon);
            } else {
                throw new CardTypeException();
            }

            //转换json
            String inventory = JSON.toJSONString(udateCard);
            // The update is posted with the token. The repository row changes only when errmsg is
            // "ok"; otherwise CardOtherException leaves the stored card as it was.
            String result = HttpService.sendPost(updateCardUrl + token, inventory);
            JSONObject jsonObject = JSONObject.fromObject(result);
            String checkCard = jsonObject.getString("errmsg");
            if (checkCard != null && "ok".equals(checkCard)) {
                cardRepository.update(card);
            } else {
                log.info("修改失败(错误)：" + checkCard);
                throw new CardOtherException("修改失败");
            }

        }
    }


    /**
     * 投放卡券
     */
    @Transactional
    public void cardPut(CardPutCommand cardPutCommand) throws Exception {
        // A null or empty card id skips everything and raises CardIdNoExitException from the else
        // branch.
        if (cardPutCommand.getCardId() != null && !"".equals(cardPutCommand.getCardId())) {
            Card card = cardRepository.fromId(new CardId(cardPutCommand.getCardId()));
            if(card == null){
                throw new CardNoExitException();
            }
            card.setId(new CardId(cardPutCommand.getCardId()));
            //获取token
            MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(cardPutCommand.getMerchantUserId()));
            if (merchantUser == null) {
                throw new CardMerchantNoExitException();
            }
            if (!card.getMerchantId().equals(merchantUser.getMerchantId())) {
                throw new CardNoExitException();
            }
            WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
            if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
                throw new WXPublicNoExitException();
            }
            String token = wxPublicUserInfo.getAuthorizerAccessToken();

            // No status check is made before posting, so a card that was already put is sent
            // again. A new WeChat card_id returned for it then replaces the stored one.
            String result = putCard(card, token, cardPutCommand.getMerchantId());
            JSONObject jsonObject = JSONObject.fromObject(result);
            String checkCard = jsonObject.getString("errmsg");
            if (checkCard != null && "ok".equals(checkCard)) {
                String discountNumber = jsonObject.getString("card_id");
                // The card_id is written in its own update before the QR code request. The QR code
                // URL is applied by a second update, which stores an empty string if
                // createQrcodeUrl failed.
                card.updateCodeId(discountNumber);
                cardRepository.update(card);

                //创建二维码url
                String url = createQrcodeUrl(token, discountNumber);
                card.updateQrcodeUrl(url);
                cardRepository.update(card);
                return;
            } else {
                log.info("创建卡券失败(错误)：" + checkCard);
                throw new CardOtherException("投放卡券失败");
            }
        } else {
            throw new CardIdNoExitException();
        }
    }

    /**
     * 删除卡券
     */
    @Transactional
    public void deleteCard(DeleteCardCommand deleteCardCommand) throws Exception {
        // Same guard as cardPut: a null or empty card id raises CardIdNoExitException from the
        // else branch.
        if (deleteCardCommand.getCardId() != null && !"".equals(deleteCardCommand.getCardId())) {
            //获取token
            MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(deleteCardCommand.getMerchantUserId()));
            if (merchantUser == null) {
                throw new CardMerchantNoExitException();
            }
            // Missing cards and cards of another merchant are refused with the same exception,
            // before the account is looked up.
            Card card = cardRepository.fromId(new CardId(deleteCardCommand.getCardId()));
            if(card == null || !card.getMerchantId().equals(merchantUser.getMerchantId())){
                throw new CardNoExitException();
            }
            card.setId(new CardId(deleteCardCommand.getCardId()));

            WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
            if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
                throw new WXPublicNoExitException();
            }
            String token = wxPublicUserInfo.getAuthorizerAccessToken();

            // A card with status 0 was never sent to WeChat, so only the local delete marker is
            // written. Otherwise WeChat must confirm the delete first, and a rejection leaves the
            // local row untouched.
            if (card.getStatus().value == 0) {
                //未投放卡券 数据库修改
                card.deleteCard();
                cardRepository.update(card);
            } else {
                //已投放卡券 删除微信卡券
                String json = "{\"card_id\" : \"" + card.getDiscountNumber() + "\"}";
                String result = HttpService.sendPost(deleteCardUrl + token, json);
                JSONObject jsonObject = JSONObject.fromObject(result);

                String checkCard = jsonObject.getString("errmsg");
                if(checkCard != null && "ok".equals(checkCard)){
                    card.deleteCard();
                    cardRepository.update(card);
                }else{
                    log.info("删除失败(错误)：" + checkCard);
                    throw new CardOtherException("删除失败");
                }


            }
        } else {
            throw new CardIdNoExitException();
        }
    }

    /**
     * 修改卡券库存
     */
    @Transactional
    public void editQuantity(EditQuantityCommand editQuantityCommand) throws Exception {

        // For this command getCodeId holds the local card id, not the WeChat card_id.
        Card card = cardRepository.fromId(new CardId(editQuantityCommand.getCodeId()));
        if(card == null){
            throw new CardNoExitException();
        }
        card.setId(new CardId(editQuantityCommand.getCodeId()));
        //获取token
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(editQuantityCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        if (!card.getMerchantId().equals(merchantUser.getMerchantId())) {
            throw new CardNoExitException();
        }
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();

        AddInventory addInventory = new AddInventory();
        addInventory.setCard_id(card.getDiscountNumber());

        // Type 0 adds number and type 1 subtracts it, both on the card and in the request. Any
        // other type changes neither, and for a put card an AddInventory carrying only card_id is
        // still posted.
        if (editQuantityCommand.getType() == 0) {
            card.addCodeQuantity(editQuantityCommand.getNumber());
            addInventory.setIncrease_stock_value(editQuantityCommand.getNumber());
        } else if (editQuantityCommand.getType() == 1) {
            card.reduceCodeQuantity(editQuantityCommand.getNumber());
            addInventory.setReduce_stock_value(editQuantityCommand.getNumber());
        }

        // Local-only cards stop here after one update; the in-memory quantity change made above is
        // what gets written.
        if (card.getStatus().value == 0) {
            //未投放卡券 数据库修改
            cardRepository.update(card);
            return;
        }

        //转换成json
        String inventory = JSON.toJSONString(addInventory);

        // For a put card the stock change goes to WeChat first. A rejected request throws
        // CardQuantityFailException, and the changed local quantity is not written.
        String result = HttpService.sendPost(addQuantityUrl + token, inventory);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            cardRepository.update(card);
        } else {
            log.info("添加或减少失败(错误)：" + checkCard);
            throw new CardQuantityFailException();
        }

    }


    /**
     * 消费者手动使用卡券
     */
    @Transactional
    public void useCode(UseCardCommand useCardCommand) throws Exception {
        // BeanUtils.copyProperties copies the properties that have matching names and types from
        // the command into UseCard. All checks and effects of using a card happen in
        // CardDomainService.useCode.
        UseCard useCard = new UseCard();
        BeanUtils.copyProperties(useCardCommand,useCard);
        cardDomainService.useCode(useCard);

    }

    /**
     * 同步卡券信息
     */
    @Transactional
    public void refreshCode(Long merchantUserId) throws Exception {

        // refreshCode first re-derives the begin and end dates of the stored cards through
        // checkBeginTimAndEndTime, then pages through WeChat's card list and hands each page of
        // ids to refreshCodes.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new CardMerchantNoExitException();
        }
        Long merchantId = merchantUser.getMerchantId().getId();

        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(merchantUser.getMerchantId()));
        if (wxPublicUserInfo == null || wxPublicUserInfo.getState().equals("0")) {
            throw new WXPublicNoExitException();
        }
        String token = wxPublicUserInfo.getAuthorizerAccessToken();

        //检查数据库已过期的活动
        checkBeginTimAndEndTime(wxPublicUserInfo, merchantId);


        //批量查询卡列表
        InquireCodeList inquireCodeList = new InquireCodeList();
        // The batch query starts at offset 0 with pages of 50 ids, filtered to verified, deleted
        // and dispatched cards. The same request object is reused for later pages with only the
        // offset changed.
        inquireCodeList.setOffset(0);
        inquireCodeList.setCount(50);
        List<String> statusList = new ArrayList<>();
        statusList.add("CARD_STATUS_VERIFY_OK");
        statusList.add("CARD_STATUS_DELETE");
        statusList.add("CARD_STATUS_DISPATCH");
        inquireCodeList.setStatus_list(statusList);
        String json = JSON.toJSONString(inquireCodeList);
        String result = HttpService.sendPost(refreshCodeUrl + token,json);
        JSONObject jsonObject = JSONObject.fromObject(result);

        String checkCard = jsonObject.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {

            // total_num is rounded up to whole pages of 50 and forced to at least 1. For example
            // 120 gives 120 % 50 = 20 > 0, so 1 + 2 = 3 pages at offsets 0, 50 and 100, while 100
            // gives 2 pages and 0 gives 1.
            String totalNum = jsonObject.getString("total_num");
            int offset = Integer.parseInt(totalNum);
            offset = (offset%50>0 ? 1 : 0)+offset / 50;
            offset = offset < 1 ? 1:offset;

            //第一页
            String cardIdList = jsonObject.getString("card_id_list");
            // The first page comes from the response already in hand, so the loop below starts at
            // page index 1.
            List<String> timeLimits = JSON.parseArray(cardIdList,String.class);
            refreshCodes(timeLimits, wxPublicUserInfo, merchantId);
            //遍历卡id
            if(offset>1){
                for(int i =1; i<offset ; i++){
                    int page = i*50;
                    inquireCodeList.setOffset(page);
                    String jsonInfo = JSON.toJSONString(inquireCodeList);
                    // Each further page uses the same token. A failing page throws
                    // RefreshCodeException after the earlier pages have already been written by
                    // refreshCodes.
                    String resultes = HttpService.sendPost(refreshCodeUrl + token, jsonInfo);
                    JSONObject jsonObjectes = JSONObject.fromObject(resultes);
                    String checkCardes = jsonObjectes.getString("errmsg");
                    if (checkCardes != null && "ok".equals(checkCardes)) {
                        String cardIdLists = jsonObjectes.getString("card_id_list");
                        List<String> timeLimites = JSON.parseArray(cardIdLists,String.class);
                        refreshCodes(timeLimites, wxPublicUserInfo, merchantId);
                    }else{
                        log.info("同步卡券数据未完成(错误)：" + checkCardes);
                        throw new RefreshCodeException();
                    }
                }
            }
        } else {
            log.info("同步卡券数据失败(错误)：" + checkCard);
            throw new RefreshCodeException();
        }
    }


    /**
     * Fetches each listed WeChat card, maps it to a Card, and either rewrites the row matched by
     * card number or saves a new one. Each id runs in its own try block, so any exception for one
     * card, including the CardOtherException for a non-ok errmsg, is only printed and the loop
     * moves on. Callers never see these failures.
     */
    private void refreshCodes(List<String> timeList, WxPublicUserInfo wxPublicUserInfo, Long merchantId) {
        String token = wxPublicUserInfo.getAuthorizerAccessToken();
        for (int i = 0; i < timeList.size(); i++) {
            try {
                String cardId = timeList.get(i);
                // Ids that mbrCouponQuery reports as member coupons are skipped entirely and are
                // neither fetched nor stored.
                if(!mbrCouponQuery.isMbrCoupon(cardId)) {
                    //检查卡id是否正确
                    String json = "{\"card_id\" : \"" + cardId + "\"}";
                    String result = HttpService.sendPost(refreshCodesUrl + token, json);
                    log.info("卡券：" + result);
                    JSONObject jsonObject = JSONObject.fromObject(result);
                    String checkCard = jsonObject.getString("errmsg");
                    if (checkCard != null && "ok".equals(checkCard)) {

                        String cardInfo = "";
                        String cardAll = jsonObject.getString("card");
                        // abstract is a Java keyword, so no DTO field can bear that name; the text
                        // is renamed to abstracts before bean conversion. String.replace acts on
                        // the whole JSON text, not only on keys.
                        cardAll = cardAll.replace("abstract", "abstracts");
                        JSONObject jsonBean = JSONObject.fromObject(cardAll);

                        String cardType = jsonBean.getString("card_type");
                        // Only these five card types are stored; for any other card_type the id is
                        // passed over without a log entry.
                        if ("GROUPON".equals(cardType) || "DISCOUNT".equals(cardType) || "GIFT".equals(cardType) || "CASH".equals(cardType) || "GENERAL_COUPON".equals(cardType)) {

                            //待存储的卡券字段
                            String dealDetail = null;
                            String gift = null;
                            String defaultDetail = null;
                            String description = null;
                            // Amounts default to 0 for types that lack them, and
                            // canUseWithOtherDiscount defaults to byte 1, which the mapping below
                            // gives to a false flag, so a card without use_condition is stored as
                            // not combinable.
                            Integer leastCost = 0;
                            Integer reduceCost = 0;
                            Integer discount = 0;
                            Card.CodeType codeType = null;
                            String color = null;
                            Date beginTimestam = null;
                            Date endTimestamp = null;
                            Card.CanUseWithOtherDiscount canUseWithOtherDiscount = Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount((byte) 1);
                            Card.CanShare canShare = null;
                            Card.CanGiveFriend canGiveFriend = null;
                            Card.Status status = null;
                            String cardUrl = null;
                            String publicNameId = wxPublicUserInfo.getUserName();


                            //基础信息
                            com.brivitra.merchant.weixinmp.ddd.application.dto.Card cardBasic = (com.brivitra.merchant.weixinmp.ddd.application.dto.Card) JSONObject.toBean(jsonBean, com.brivitra.merchant.weixinmp.ddd.application.dto.Card.class);

                            //判断卡券类型
                            if ("GENERAL_COUPON".equals(cardBasic.getCard_type())) {
                                // Each type reads its own field from the first bean. Every type
                                // except the general coupon also has its type node renamed to
                                // general_coupon, so the code below reads base and advanced info
                                // through getGeneral_coupon whatever the card type.
                                codeType = Card.CodeType.getType((byte) 1);
                                defaultDetail = cardBasic.getGeneral_coupon().getDefault_detail();
                                cardInfo = cardAll;

                            } else if ("GIFT".equals(cardBasic.getCard_type())) {
                                codeType = Card.CodeType.getType((byte) 2);
                                gift = cardBasic.getGift().getGift();
                                cardInfo = renameCardKey(cardAll, "gift");

                            } else if ("DISCOUNT".equals(cardBasic.getCard_type())) {
                                codeType = Card.CodeType.getType((byte) 3);
                                discount = cardBasic.getDiscount().getDiscount();
                                cardInfo = renameCardKey(cardAll, "discount");

                            } else if ("CASH".equals(cardBasic.getCard_type())) {
                                codeType = Card.CodeType.getType((byte) 4);
                                leastCost = cardBasic.getCash().getLeast_cost();
                                reduceCost = cardBasic.getCash().getReduce_cost();
                                cardInfo = renameCardKey(cardAll, "cash");

                            } else if ("GROUPON".equals(cardBasic.getCard_type())) {
                                codeType = Card.CodeType.getType((byte) 5);
                                dealDetail = cardBasic.getGroupon().getDeal_detail();
                                cardInfo = renameCardKey(cardAll, "groupon");
                            }

                            //高级信息 注入
                            com.brivitra.merchant.weixinmp.ddd.application.dto.Card info = JSON.parseObject(cardInfo, com.brivitra.merchant.weixinmp.ddd.application.dto.Card.class);
                            //--------------------使用时间限制---------------------------------
                            JSONObject cardJson = JSONObject.fromObject(cardInfo);
                            // Time limits are read from advanced_info.time_limit of the renamed
                            // node with optString defaults. A missing advanced_info or time_limit
                            // yields an empty list, which is stored as "[]".
                            String generalCoupon = cardJson.getString("general_coupon");
                            JSONObject generalCoupons = JSONObject.fromObject(generalCoupon);
                            String advancedInfoString = generalCoupons.optString("advanced_info", "{}");
                            JSONObject advancedInfoJson = JSONObject.fromObject(advancedInfoString);
                            String timeLimits = advancedInfoJson.optString("time_limit", "[]");
                            List<TimeLimit> timeLimit = JSON.parseArray(timeLimits, TimeLimit.class);

                            String timeLimitString = JSON.toJSONString(timeLimit);
                            //-------------------卡券颜色-------------------------
                            BaseInfo baseInfo = info.getGeneral_coupon().getBase_info();
                            // A missing advanced_info is replaced by an empty AdvancedInfo, so the
                            // reads of business service and use condition below have an object to
                            // call.
                            AdvancedInfo advancedInfo = info.getGeneral_coupon().getAdvanced_info();
                            if (advancedInfo == null) {
                                advancedInfo = new AdvancedInfo();
                            }
                            // The hex color WeChat returns is mapped back to the named color value
                            // the card stores. An unlisted hex leaves color null, and the string
                            // match is case-sensitive.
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
                            // The type, begin, end and term values are copied one by one into a
                            // fresh DateInfo, which is what gets serialized and stored as the
                            // card's date info.
                            description = baseInfo.getDescription();

                            //处理活动时间
                            DateInfo dateInfo = new DateInfo();
                            dateInfo.setType(baseInfo.getDate_info().getType());
                            dateInfo.setBegin_timestamp(baseInfo.getDate_info().getBegin_timestamp());
                            dateInfo.setEnd_timestamp(baseInfo.getDate_info().getEnd_timestamp());
                            dateInfo.setFixed_term(baseInfo.getDate_info().getFixed_term());
                            dateInfo.setFixed_begin_term(baseInfo.getDate_info().getFixed_begin_term());

                            //活动时间转换
                            if ("DATE_TYPE_FIX_TIME_RANGE".equals(dateInfo.getType())) {
                                // Only a fixed time range has a begin date. The begin_timestamp in
                                // seconds is multiplied by 1000L into milliseconds, while an end
                                // date is converted whenever present, which also covers fixed-term
                                // cards that carry an end_timestamp.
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

                            //服务列表 转为json字符串
                            List<String> businessServices = advancedInfo.getBusiness_service();
                            // The business service list is stored as JSON text, the form
                            // getAdvancedInfo parses back when the card is sent again.
                            String businessService = JSON.toJSONString(businessServices);

                            //是否可与其他优惠共用
                            if (advancedInfo.getUse_condition() != null && advancedInfo.getUse_condition().getCan_use_with_other_discount() != null) {
                                // A WeChat true maps to byte 0 and false to byte 1, matching how
                                // getBaseInfo and getAdvancedInfo turn value 0 back into true.
                                // canShare and canGiveFriend stay null when WeChat omits them.
                                canUseWithOtherDiscount = Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount(advancedInfo.getUse_condition().getCan_use_with_other_discount() ? (byte) 0 : (byte) 1);
                            }

                            //是否分享
                            if (baseInfo.getCan_share() != null) {
                                canShare = Card.CanShare.getCanShare(baseInfo.getCan_share() ? (byte) 0 : (byte) 1);
                            }
                            //转赠
                            if (baseInfo.getCan_give_friend() != null) {
                                canGiveFriend = Card.CanGiveFriend.getCanGiveFriend(baseInfo.getCan_give_friend() ? (byte) 0 : (byte) 1);
                            }
                            //卡券状态
                            if ("CARD_STATUS_DELETE".equals(baseInfo.getStatus())) {
                                status = Card.Status.getStatus((byte) 3);
                            } else if ("CARD_STATUS_VERIFY_OK".equals(baseInfo.getStatus()) || "CARD_STATUS_DISPATCH".equals(baseInfo.getStatus())) {
                                status = Card.Status.getStatus((byte) 1);
                            }

                            //查询数据库中原始卡券
                            Card infoCode = cardRepository.infoByCardNumber(new Card(cardId));
                            if (infoCode != null) {
                                //如果剩余数量为0 不生成url
                                if (("".equals(infoCode.getQrcodeUrl()) || infoCode.getQrcodeUrl() == null) && infoCode.getQuantity() != 0) {
                                    cardUrl = createQrcodeUrl(token, cardId);
                                }
                                // Both stock figures come from WeChat's sku, so the rebuilt card
                                // carries WeChat's quantity and total quantity rather than the
                                // stored ones.
                                Card cardInit = new Card(dealDetail, gift, defaultDetail, description, dateInfoString, timeLimitString, businessService,
                                        new MerchantId(merchantId), codeType, leastCost, reduceCost, discount, baseInfo.getSku().getTotal_quantity(), baseInfo.getSku().getQuantity(), baseInfo.getGet_limit(), baseInfo.getLogo_url(), baseInfo.getCode_type(),
                                        baseInfo.getBrand_name(), baseInfo.getTitle(), color, baseInfo.getNotice(), beginTimestam, endTimestamp, baseInfo.getService_phone(), canUseWithOtherDiscount,
                                        canShare, canGiveFriend, status, cardId, cardUrl,publicNameId);

                                // The rebuilt card takes the existing row's id, so the update
                                // rewrites that row instead of adding a second one.
                                cardInit.setId(infoCode.getId());
                                cardRepository.update(cardInit);
                            } else {
                                //创建二维码url
                                cardUrl = createQrcodeUrl(token, cardId);
                                publicNameId = wxPublicUserInfo.getUserName();

                                Card cardInit = new Card(dealDetail, gift, defaultDetail, description, dateInfoString, timeLimitString, businessService,
                                        new MerchantId(merchantId), codeType, leastCost, reduceCost, discount, baseInfo.getSku().getTotal_quantity(), baseInfo.getSku().getQuantity(), baseInfo.getGet_limit(), baseInfo.getLogo_url(), baseInfo.getCode_type(),
                                        baseInfo.getBrand_name(), baseInfo.getTitle(), color, baseInfo.getNotice(), beginTimestam, endTimestamp, baseInfo.getService_phone(), canUseWithOtherDiscount,
                                        canShare, canGiveFriend, status, cardId, cardUrl,publicNameId);
                                cardRepository.save(cardInit);
                            }
                        }
                    } else {
                        log.info("卡券id有误(错误)：" + checkCard);
                        throw new CardOtherException("卡券id有误");
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将卡券类型节点改名为 general_coupon
     */
    private String renameCardKey(String cardAll, String key) {
        // remove returns the value stored under key, which is put back under general_coupon. For
        // example {"card_type":"GIFT","gift":{...}} becomes
        // {"card_type":"GIFT","general_coupon":{...}}.
        JSONObject cardJson = JSONObject.fromObject(cardAll);
        cardJson.put("general_coupon", cardJson.remove(key));
        return cardJson.toString();
    }

    /**
     * 检查数据库活动时间
     */
    private void checkBeginTimAndEndTime(WxPublicUserInfo wxPublicUserInfo, Long merchantId) throws ParseException {
        // All cards of the merchant for this public account are listed, matched by merchant id and
        // the account's user name.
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
            // Range cards take both dates from the seconds stored in dateInfo. Fixed-term cards
            // take only an optional end date and keep a null begin.
            if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
                String beginTime = codeInfojson.getString("begin_timestamp");
                beginTimestam = new Date(Long.parseLong(beginTime) * 1000L);
                String endTim = codeInfojson.getString("end_timestamp");
                endTimestamp = new Date(Long.parseLong(endTim) * 1000L);
            } else if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
                String endTim = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
                if (endTim != null && !"".equals(endTim)) {
                    endTimestamp = new Date(Long.parseLong(endTim) * 1000L);
                }
            }
            // Only cards with an end date are written. The partial Card built from the two dates
            // carries the listed card's id, so the update targets that row.
            if(endTimestamp != null){
                Card card = new Card(beginTimestam,endTimestamp);
                card.setId(new CardId(cardListDTO.getDiscountCardId()));
                cardRepository.update(card);
            }
        }

    }

    /**
     * 生成卡券二维码url
     */
    private String createQrcodeUrl(String token, String cardId) throws Exception {
        // Builds {action_name: QR_CARD, action_info: {card: {card_id}}} and posts it. On success
        // it returns the url from the response; otherwise it logs errmsg and returns an empty
        // string instead of throwing, so callers store an empty URL.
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
     * 投放卡券到微信
     */
    private String putCard(Card card, String token, Long merchantId) throws Exception {
        // Each code type fills its own wrapper after checking its required field, and throws
        // CardOtherException before any request when that field is missing. Types outside 1 to 5
        // raise CardTypeException. The raw response text is returned, and callers check errmsg and
        // card_id themselves.
        Code code = new Code();
        com.brivitra.merchant.weixinmp.ddd.application.dto.Card createCard = new com.brivitra.merchant.weixinmp.ddd.application.dto.Card();
        // 1：通用券，2：兑换券，3：折扣券，4：代金券，5：团购券
        if (card.getCodeType().value == 1) {
            createCard.setCard_type("GENERAL_COUPON");
            if (card.getDefaultDetail() == null || "".equals(card.getDefaultDetail())) {
                throw new CardOtherException("优惠详情不能为空");
            } else {
                GeneralCoupon generalCoupon = new GeneralCoupon();
                generalCoupon.setDefault_detail(card.getDefaultDetail());
                generalCoupon.setBase_info(getBaseInfo(card));

                generalCoupon.setAdvanced_info(getAdvancedInfo(card));
                createCard.setGeneral_coupon(generalCoupon);
                code.setCard(createCard);
            }
        } else if (card.getCodeType().value == 2) {
            if (card.getGift() == null || "".equals(card.getGift())) {
                throw new CardOtherException("兑换内容不能为空");
            } else {
                createCard.setCard_type("GIFT");
                Gift gift = new Gift();
                gift.setGift(card.getGift());
                gift.setBase_info(getBaseInfo(card));

                gift.setAdvanced_info(getAdvancedInfo(card));
                createCard.setGift(gift);
                code.setCard(createCard);
            }
        } else if (card.getCodeType().value == 3) {
            createCard.setCard_type("DISCOUNT");
            if (card.getDiscount() == null || "".equals(card.getDiscount())) {
                throw new CardOtherException("打折额度不能为空");
            } else {
                Discount discount = new Discount();
                discount.setDiscount(card.getDiscount());

                BaseInfo baseInfo = getBaseInfo(card);

                discount.setBase_info(baseInfo);
                discount.setAdvanced_info(getAdvancedInfo(card));
                createCard.setDiscount(discount);
                code.setCard(createCard);

            }
        } else if (card.getCodeType().value == 4) {
            createCard.setCard_type("CASH");
            if (card.getLeastCost() == null || "".equals(card.getLeastCost())) {
                throw new CardOtherException("起用金额不能为空,如无起用门槛则填0");
            } else if (card.getReduceCost() == null || "".equals(card.getReduceCost())) {
                throw new CardOtherException("减免金额不能为空");
            } else {
                Cash cash = new Cash();
                cash.setLeast_cost(card.getLeastCost());
                cash.setReduce_cost(card.getReduceCost());

                BaseInfo baseInfo = getBaseInfo(card);

                cash.setBase_info(baseInfo);
                cash.setAdvanced_info(getAdvancedInfo(card));
                createCard.setCash(cash);
                code.setCard(createCard);

            }

        } else if (card.getCodeType().value == 5) {
            createCard.setCard_type("GROUPON");
            if (card.getDealDetail() == null || "".equals(card.getDealDetail())) {
                throw new CardOtherException("团购详情为空");
            } else {
                Groupon groupon = new Groupon();
                groupon.setDeal_detail(card.getDealDetail());
                groupon.setBase_info(getBaseInfo(card));
                groupon.setAdvanced_info(getAdvancedInfo(card));
                createCard.setGroupon(groupon);
                code.setCard(createCard);
            }
        } else {
            throw new CardTypeException();
        }
        //转换成json格式
        String json = JSON.toJSONString(code);
        // The log line prints the endpoint without the token, followed by the whole request JSON.
        log.info("url:{},卡券请求实体json;{}", addCardUrl, json);
        //请求接口获取id
        String result = HttpService.sendPost(addCardUrl + token, json);

        return result;
    }

    /**
     * 给卡券设自定义 立即使用 的入口
     */
    private void setCustomizeUseNowEntry(BaseInfo baseInfo, Long merchantId) {
        // Sets the centre button title and an entry URL built from the configured merchantDomain
        // and the merchant id.
        baseInfo.setCenter_title("立即使用");

        baseInfo.setCenter_url(merchantDomain + "/api/card/consumer/entry?merchantId=" + merchantId);
    }

    /**
     * 基础信息
     */
    private BaseInfo getBaseInfo(Card card) throws Exception {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setLogo_url(card.getLogoUrl());
        //分店名称
        baseInfo.setBrand_name(card.getBrandName());
        baseInfo.setCode_type(card.getBaseCodeType());
        baseInfo.setTitle(card.getTitle());
        baseInfo.setNotice(card.getNotice());
        baseInfo.setColor(card.getColor());
        baseInfo.setService_phone(card.getServicePhone());
        baseInfo.setDescription(card.getDescription());
        //领取限制为null时初始化
        if (card.getGetLimit() == null) {
            // initGetLimit fills a missing limit on the card itself, so the card passed in is
            // changed as well as the request.
            card.initGetLimit();
        }
        baseInfo.setGet_limit(card.getGetLimit());
        // A stored value of 0 becomes true in the WeChat JSON for both sharing and gifting.
        baseInfo.setCan_share(card.getCanShare().value == 0);
        baseInfo.setCan_give_friend(card.getCanGiveFriend().value == 0);

        String dateType = card.getDateInfo();
        JSONObject codeInfojson = JSONObject.fromObject(dateType);

        String type = codeInfojson.getString("type");
        // For fixed-range cards the stored begin and end dates are turned back into seconds and
        // checked, so an end before the begin stops the put with CardTimeException.
        if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
            checkTime(dataTurnUnix(card.getBeginTimestamp()), dataTurnUnix(card.getEndTimestamp()));
        }

        //将使用时间从json字符串转换成对象
        DateInfo dateInfo = JSON.parseObject(card.getDateInfo(), DateInfo.class);
        baseInfo.setDate_info(dateInfo);

        Sku sku = new Sku();
        // Quantity must lie in 0 to 100000000 inclusive. Both the current and total stock in the
        // sku are set to it; for example quantity 500 sends quantity 500 and total_quantity 500.
        if (card.getQuantity() == null || card.getQuantity()<0 || card.getQuantity()>100000000) {
            throw new CardOtherException("库存必须大于等于0并且小于等于100000000");
        }
        sku.setQuantity(card.getQuantity());
        sku.setTotal_quantity(card.getQuantity());
        baseInfo.setSku(sku);

        return baseInfo;
    }

    /**
     * 基础更新信息
     */
    private BaseUpdateInfo getBaseUpdateInfo(EditCardCommand editCardCommand) throws Exception {
        BaseUpdateInfo baseInfo = new BaseUpdateInfo();
        baseInfo.setLogo_url(editCardCommand.getLogoUrl());
        baseInfo.setCode_type(editCardCommand.getBaseCodeType());
        baseInfo.setNotice(editCardCommand.getNotice());
        baseInfo.setColor(editCardCommand.getColor());
        baseInfo.setService_phone(editCardCommand.getServicePhone());
        baseInfo.setDescription(editCardCommand.getDescription());
        // A null get limit defaults to 1, and the default is written back into the command as
        // well.
        if (editCardCommand.getGetLimit() == null) {
            editCardCommand.setGetLimit(1);
        }
        baseInfo.setGet_limit(editCardCommand.getGetLimit());
        // A command value of 0 becomes true for sharing and gifting, the same rule getBaseInfo
        // applies to stored cards.
        baseInfo.setCan_share(editCardCommand.getCanShare() == 0);
        baseInfo.setCan_give_friend(editCardCommand.getCanGiveFriend() == 0);


        if (!(editCardCommand.getBeginTimestamp() == null) && !(editCardCommand.getEndTimestamp() == null)) {
            checkTime(editCardCommand.getBeginTimestamp() / 1000, editCardCommand.getEndTimestamp() / 1000);
        }
        // The three-argument getDateInfo sets no fixed-term values, so the update carries only the
        // type and the begin and end times.
        DateInfo dateInfo = getDateInfo(editCardCommand.getDateType(), editCardCommand.getBeginTimestamp(), editCardCommand.getEndTimestamp());
        baseInfo.setDate_info(dateInfo);

        return baseInfo;
    }

    /**
     * 高级信息
     */
    private AdvancedInfo getAdvancedInfo(Card card) {
        AdvancedInfo advancedInfo = new AdvancedInfo();
        //是否可与其他优惠同时使用
        UseCondition useCondition = new UseCondition();
        // A stored value of 0 means the card may be combined with other discounts.
        useCondition.setCan_use_with_other_discount(card.getCanUseWithOtherDiscount().value == 0);
        advancedInfo.setUse_condition(useCondition);

        //转化为数组
        List<String> businessService = new ArrayList<>();
        // The stored business service text is a JSON array. net.sf JSONArray implements List, so
        // the parsed array is assigned straight to the list.
        String fee = card.getBusinessService();
        businessService = JSONArray.fromObject(fee);
        advancedInfo.setBusiness_service(businessService);

        List<TimeLimit> timeLimits = new ArrayList<>();
        // A null or empty stored time limit leaves the list empty; otherwise each array element is
        // converted to a TimeLimit.
        if(card.getTimeLimit()!=null && !"".equals(card.getTimeLimit())){
            JSONArray array = JSONArray.fromObject(card.getTimeLimit());
            timeLimits = JSONArray.toList(array,new TimeLimit(),new JsonConfig());
        }
        advancedInfo.setTime_limit(timeLimits);
        return advancedInfo;
    }


    /**
     * 初始化卡卷
     */
    private Card initCard(CreateCardCommand createCardCommand, Card.Status status, WxPublicUserInfo wxPublicUserInfo, Long merchantId) throws Exception {
        // Time limits and the date window are validated here, so an invalid window throws before
        // the card is built.
        List<TimeLimit> timeLimits = getTimeLimits(createCardCommand.getTimeInfoLists());
        DateInfo dateInfo = getDateInfo(createCardCommand.getDateType(), createCardCommand.getBeginTimestamp(), createCardCommand.getEndTimestamp(), createCardCommand.getFixedTerm(), createCardCommand.getFixedBeginTerm());
        //转换成 数组 ，再存进数据库
        List<String> businessService = new ArrayList<>();
        // The comma-separated business service text becomes a list and then a JSON array string,
        // for example "A,B" becomes ["A","B"]. A null or empty value gives "[]".
        if(createCardCommand.getBusinessService() != null && !"".equals(createCardCommand.getBusinessService())){
            String[] str = createCardCommand.getBusinessService().split(",");
            Collections.addAll(businessService,str);
        }
        // The merchant's name becomes the brand name through adapterBranchName, which refuses an
        // empty name and cuts long ones to 12 characters.
        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantId));

        Card card = new Card(createCardCommand.getDealDetail(),
                createCardCommand.getGift(), createCardCommand.getDefaultDetail(), createCardCommand.getDescription(),
                JSON.toJSONString(dateInfo), JSON.toJSONString(timeLimits), JSON.toJSONString(businessService), new MerchantId(merchantId),
                Card.CodeType.getType(createCardCommand.getCodeType()), createCardCommand.getLeastCost(), createCardCommand.getReduceCost(),
                createCardCommand.getDiscount(), createCardCommand.getQuantity(), createCardCommand.getGetLimit(), createCardCommand.getLogoUrl(),
                createCardCommand.getBaseCodeType(), adapterBranchName(merchant.getName()), createCardCommand.getTitle(), createCardCommand.getColor(), createCardCommand.getNotice(),
                getDate(createCardCommand.getBeginTimestamp()), getDate(createCardCommand.getEndTimestamp()), createCardCommand.getServicePhone(),
                Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount(createCardCommand.getCanUseWithOtherDiscount()),
                Card.CanShare.getCanShare(createCardCommand.getCanShare()),
                Card.CanGiveFriend.getCanGiveFriend(createCardCommand.getCanGiveFriend()), status,
                createCardCommand.getCustomUrlSubTitle(), createCardCommand.getCustomUrlName(),wxPublicUserInfo.getUserName());
        return card;
    }

    private Date getDate(Integer time) {
        // Seconds are multiplied by 1000L so the product is computed as a long. As an int,
        // 1,000,000,000 seconds times 1000 would exceed the int limit of 2,147,483,647.
        return time != null ? new Date(time * 1000L) : null;
    }

    /**
     * 处理卡券使用时间 fixedTerm FixedBeginTerm
     */
    private DateInfo getDateInfo(String dateType, Integer beginTimestamp, Integer endTimestamp, Integer fixedTerm, Integer fixedBeginTerm) throws Exception {
        // Builds the date info for the five-argument form, checking the window for its type and
        // moving the end to the last second of its day.
        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(dateType);
        //比较时间
        checkTime(beginTimestamp, endTimestamp);
        //判断时间限制类型
        if (dateType != null && "DATE_TYPE_FIX_TIME_RANGE".equals(dateType)) {
            if (endTimestamp == null || "".equals(endTimestamp)) {
                throw new CardOtherException("结束时间不能为空");
            } else if (beginTimestamp == null || "".equals(beginTimestamp)) {
                throw new CardOtherException("开始时间不能为空");
            }

        } else if (dateType != null && "DATE_TYPE_FIX_TERM".equals(dateType)) {
            // A fixed-term card needs both terms. fixedBeginTerm may be 0 for a same-day start,
            // and fixedTerm must be at least 1.
            if (!(fixedBeginTerm == null || "".equals(fixedBeginTerm)) && !(fixedTerm == null || "".equals(fixedTerm))) {
                if (fixedBeginTerm < 0) {
                    throw new CardOtherException("自领取后多少天开始生效，领取后当天生效填写0");
                } else if (fixedTerm <= 0) {
                    throw new CardOtherException("自领取后多少天内有效，不支持填写0");
                }
            } else {
                throw new CardOtherException("有效/生效时间不能为空");
            }
        } else {
            throw new CardOtherException("有效时间状态错误");
        }

        //处理固定时段
        dateInfo.setFixed_begin_term(fixedBeginTerm);
        dateInfo.setFixed_term(fixedTerm);
        //-------------------处理固定日期--------------------------------------
        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The begin time is kept as given, while the end is moved to 23:59:59 of its calendar day
        // in the JVM default time zone. For example an end at 10:30 becomes the same day at
        // 23:59:59, which is the end plus 48599 seconds.
        dateInfo.setBegin_timestamp(beginTimestamp);
        if (!(endTimestamp == null || "".equals(endTimestamp))) {
            // Formatting the milliseconds as yyyy-MM-dd drops the time of day. Parsing the string
            // with the suffix and dividing by 1000 gives seconds again, cast to int.
            String timeEnd = simpleDateFormatEnt.format(endTimestamp * 1000L) + " 23:59:59";
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000L));
        }
        return dateInfo;
    }


    /**
     * 处理卡券使用时间 fixedTerm FixedBeginTerm
     */
    private DateInfo getDateInfo(String dateType, Integer beginTimestamp, Integer endTimestamp) throws Exception {
        // Same rules as the five-argument form, except that a fixed-term type needs no terms here.
        // No terms are set, so fixed_term and fixed_begin_term stay unset in the result.
        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(dateType);
        //比较时间
        checkTime(beginTimestamp, endTimestamp);

        //判断固定日期时间判断 ---------------------------------
        if (dateType != null && "DATE_TYPE_FIX_TIME_RANGE".equals(dateType)) {
            if (endTimestamp == null || "".equals(endTimestamp)) {
                throw new CardOtherException("结束时间不能为空");
            } else if (beginTimestamp == null || "".equals(beginTimestamp)) {
                throw new CardOtherException("开始时间不能为空");
            }
        } else if (dateType == null || !"DATE_TYPE_FIX_TERM".equals(dateType)) {
            //判断时间限制类型---------------------------------------------------------
            throw new CardOtherException("有效时间状态错误");
        }

        //-------------------处理固定日期--------------------------------------
        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateInfo.setBegin_timestamp(beginTimestamp);
        if (!(endTimestamp == null || "".equals(endTimestamp))) {
            String timeEnd = simpleDateFormatEnt.format(endTimestamp * 1000L) + " 23:59:59";
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000L));
        }
        return dateInfo;
    }



    /**
     * 处理卡券可使用时间段
     */
    private List<TimeLimit> getTimeLimits(List<CreateCardCommand.TimeInfoList> lists) throws Exception {
        List<TimeLimit> timeLimits = new ArrayList<>();
        // Each HH:mm string is parsed and re-formatted with %tH and %tM, which give zero-padded
        // two-digit parts; for example "09:05" yields hour 9 and minute 5. A null list gives an
        // empty list.
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        if (lists != null) {
            for (CreateCardCommand.TimeInfoList dateInfoList : lists) {
                TimeLimit timeLimit = new TimeLimit();
                // A null end or start time leaves that pair of fields unset, while the type is
                // always copied.
                if (dateInfoList.getEndTime() != null) {
                    //截止小时
                    timeLimit.setEnd_hour(Integer.valueOf(String.format("%tH", hour.parse(dateInfoList.getEndTime()))));

                    //截止分钟
                    timeLimit.setEnd_minute(Integer.valueOf(String.format("%tM", hour.parse(dateInfoList.getEndTime()))));

                }
                if (dateInfoList.getStartTime() != null) {
                    //开始时间小时
                    timeLimit.setBegin_hour(Integer.valueOf(String.format("%tH", hour.parse(dateInfoList.getStartTime()))));

                    //开始时间分钟
                    timeLimit.setBegin_minute(Integer.valueOf(String.format("%tM", hour.parse(dateInfoList.getStartTime()))));
                }
                //不可用日期类型
                timeLimit.setType(dateInfoList.getTimeType());

                timeLimits.add(timeLimit);
            }
        }
        return timeLimits;
    }


    /**
     * 比较卡券时间
     */
    private Integer checkTime(Integer beginTimestamp, Integer endTimestamp) {

        // Both times are in seconds. A null on either side skips the check and returns null.
        // Otherwise the result of DateUtils.daysBetween is returned, and a negative value raises
        // CardTimeException, so an end before the begin is refused.
        if (!(beginTimestamp == null) && !(endTimestamp == null)) {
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
     * 日期转为unix时间戳（秒）
     */
    private Integer dataTurnUnix(Date date) throws Exception {
        // Formatting and re-parsing at second precision drops the milliseconds before the division
        // by 1000. Math.toIntExact throws ArithmeticException if the seconds do not fit in an int.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long time = simpleDateFormat.parse(simpleDateFormat.format(date)).getTime() / 1000L;
        return Math.toIntExact(time);
    }



    /**
     * Empty or null names raise BaseException. Names longer than 12 characters keep their first
     * 12, so a 15-character name loses its last 3.
     */
    private String adapterBranchName(String branchName) {
        if (StringUtils.isEmpty(branchName)) {
            throw new BaseException("", "商户名称不能为空");
        }
        if (branchName.length() > 12) {
            return branchName.substring(0, 12);
        }
        return branchName;
    }
}
