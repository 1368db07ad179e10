/*
 * Serves the merchant side of WeChat card handling as a Spring REST controller: it signs
 * parameters for the client card and config calls, pages card and redemption lists, reads card
 * detail and shelf data, and checks a card code against the remote card API. Nearly every endpoint
 * first resolves the caller's merchant through merchantUserIdInfo, which throws
 * WXPublicStatusNoException when no row is found or its state is "0", and then queries
 * cardDalMapper or the generated card mappers with that merchant id. Card rows keep their validity
 * window, time limits and business services as JSON text, which showInfo, cardUseInfo and
 * transformShelvesList unpack into DTO fields. No mutable state is shared between requests; the
 * injected mappers and URL strings are only read.
 */
package com.brivitra.merchant.weixinmp.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.common.SHAUtil;
import com.brivitra.merchant.weixinmp.ddd.application.dto.TimeLimit;
import com.brivitra.merchant.weixinmp.ddd.dal.mapper.CardDalMapper;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardIdNoExitException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardTimeException;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardAllCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardShelvesCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardStatisticalCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardUseInfoCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CheckCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.ConfigCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.PublicReceiveCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.UseCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShowInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardSignInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardStatisticalInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardUseInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.ConfigCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.PublicReceiveCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.UseCardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardDataException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardParameterException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardShelvesNoException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardUseException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.WXPublicStatusNoException;
import com.brivitra.merchant.weixinmp.ddd.query.request.CardAllByMerchantReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.CardSignInfoReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.CheckShelvesReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.MerchantUserinfoReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.ShowInfoReq;
import com.brivitra.partner.platform.common.basic.PagingResult;
import com.brivitra.partner.platform.dao.InDiscountCardMapper;
import com.brivitra.partner.platform.dao.InDiscountCardShelvesMapper;
import com.brivitra.partner.platform.model.InDiscountCardShelves;
import com.brivitra.partner.platform.model.InDiscountCardShelvesExample;
import com.brivitra.partner.platform.model.InDiscountCardWithBLOBs;
import com.brivitra.partner.platform.model.InProductAudit;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 卡券Impl
 */
@RestController
public class CardQueryImpl implements CardQuery {


    private static final Logger log = LoggerFactory.getLogger(CardQueryImpl.class);
    /**
     * Custom data-access mapper behind most list, detail and statistics queries; every merchant
     * lookup also goes through it.
     */
    @Autowired
    private CardDalMapper cardDalMapper;

    /**
     * Generated mapper used for single-card lookups by primary key in showInfo and ShelvesList.
     */
    @Autowired
    private InDiscountCardMapper inDiscountCardMapper;

    /**
     * Read only by checkShelves, to test whether the merchant has any shelf row.
     */
    @Autowired
    private InDiscountCardShelvesMapper inDiscountCardShelvesMapper;
    //检测发券的请求
    private String searchCodeUrl = "https://api.weixin.qq.com/card/code/get?access_token=";

    @Value("${wx.cardURL}")
    private String cardURL;

    /**
     * Prefix of the shelf preview link; ShelvesList appends the merchant id directly to it, so any
     * separator the link needs has to be part of the configured value.
     */
    @Value("${wx.card.shelvesUrl}")
    private String shelvesUrl;



    /**
     * Resolves a merchant user id into merchant info; a missing row and a state of "0" both raise
     * WXPublicStatusNoException, so every endpoint that starts here rejects such users before
     * touching card data.
     */
    @Override
    public MerchantUserInfoDTO merchantUserIdInfo(@RequestBody MerchantUserinfoReq merchantUserinfoReq) {
        MerchantUserInfoDTO merchantUserInfoDTO = cardDalMapper.merchantUserIdInfo(merchantUserinfoReq.getMerchangUserId());
        if (merchantUserInfoDTO != null && !merchantUserInfoDTO.getState().equals("0")) {
            return merchantUserInfoDTO;
        } else {
            throw new WXPublicStatusNoException();
        }
    }

    /**
     * A request without a card id is rejected with CardIdNoExitException before the mapper is
     * queried.
     */
    @Override
    public CardSignInfoDTO cardSignInfo(@RequestBody CardSignInfoReq cardSignInfoReq) {
        if(cardSignInfoReq.getDiscountCardId() == null){
            throw new CardIdNoExitException();
        }
        return cardDalMapper.cardSignInfo(cardSignInfoReq.getDiscountCardId());
    }

    /**
     * Builds the signed parameters for adding a card on the client; the timestamp is in whole
     * seconds, e.g. 1700000000123 ms divided by 1000 gives "1700000000".
     */
    @Override
    public PublicReceiveCardDTO publicReceiveCard(@RequestBody PublicReceiveCardCondition publicReceiveCardCondition) {
        PublicReceiveCardDTO publicReceiveCardDTO = new PublicReceiveCardDTO();
        //时间戳
        publicReceiveCardDTO.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        //随机字符串
        publicReceiveCardDTO.setNonce_str(RandomDigital.randomNumber(30));
        //卡券id
        publicReceiveCardDTO.setCardId(publicReceiveCardCondition.getDiscountNumber());
        // The four signed values are the API ticket, nonce, timestamp and card id; they are sorted
        // in natural String order and joined without separators, so "b", "a", "c" give "abc"
        // before hashing. All four must be non-null, because sorting compares them.
        ArrayList<String> list = new ArrayList<String>();
        list.add(publicReceiveCardCondition.getApiTicket());
        list.add(publicReceiveCardDTO.getNonce_str());
        list.add(publicReceiveCardDTO.getTimestamp());
        list.add(publicReceiveCardDTO.getCardId());
        //排序字典
        Collections.sort(list);
        String signature = "";
        for (int i = 0; i < list.size(); i++) {
            signature += list.get(i);
        }
        //签名
        String sign = SHAUtil.SHAOne(signature);
        // The hash from SHAUtil.SHAOne goes on the DTO and is also embedded in addCardJson below.
        publicReceiveCardDTO.setSignature(sign);
        // addCardJson carries only timestamp, nonce_str and signature; the card id travels
        // separately on the DTO. Passing the hand-built string through JSONObject re-serializes it
        // in that library's format.
        String json = "{\"timestamp\":\"" + publicReceiveCardDTO.getTimestamp() + "\",\"nonce_str\":\""
                + publicReceiveCardDTO.getNonce_str() + "\",\"signature\":\""
                + publicReceiveCardDTO.getSignature() + "\"}";
        publicReceiveCardDTO.setAddCardJson(JSONObject.fromObject(json).toString());
        if (publicReceiveCardDTO == null) {
            throw new CardParameterException();
        }
        return publicReceiveCardDTO;
    }

    /**
     * Builds the client config signature from the DTO's own fields by reflection rather than a
     * fixed list, so the declared field names of ConfigCardDTO become the keys of the signed
     * string and adding or renaming a field there changes the signature.
     */
    @Override
    public ConfigCardDTO config(@RequestBody ConfigCondition configCondition) throws Exception {
        ConfigCardDTO configCard = new ConfigCardDTO();
        configCard.setAppid(configCondition.getAppid());
        configCard.setTimestamp(String.valueOf((System.currentTimeMillis() / 1000)));
        configCard.setNoncestr(RandomDigital.randomNumber(29));
        configCard.setUrl(configCondition.getUrl());
        configCard.setJsapi_ticket(configCondition.getJsapiTicket());
        // TreeMap keeps keys in ascending String order, which makes the order returned by
        // getDeclaredFields, not specified by the JVM, irrelevant to the result.
        Map<String, String> confirm = new TreeMap<>();
        Field[] fields = ConfigCardDTO.class.getDeclaredFields();
        for (Field field : fields) {
            // setAccessible lets private DTO fields be read; an IllegalAccessException from
            // field.get leaves the method through its throws Exception clause.
            field.setAccessible(true);
            Object value = field.get(configCard);
            if (value != null) {
                // signature is skipped because it is the output, and appid is left out of the
                // signed set; null values and values that are neither String nor Integer are
                // dropped as well.
                if (field.getName().equals("signature") || field.getName().equals("appid")) {
                    continue;
                }
                if (value instanceof String) {
                    confirm.put(field.getName(), (String) value);
                } else if (value instanceof Integer) {
                    confirm.put(field.getName(), String.valueOf(value));
                }
            }
        }
        // Joins entries as key=value pairs separated by "&"; keys a and b with values 1 and 2 give
        // "a=1&b=2&" at this point.
        StringBuilder signatureString = new StringBuilder();
        for (Map.Entry<String, String> map : confirm.entrySet()) {
            signatureString.append(map.getKey());
            signatureString.append("=");
            signatureString.append(map.getValue());
            signatureString.append("&");
        }
        // Removes the trailing "&"; the length check keeps an empty map from calling
        // deleteCharAt(-1).
        if (signatureString.length() > 0) {
            signatureString.deleteCharAt(signatureString.length() - 1);
        }
        log.debug("排序：" + signatureString);
        //签名
        String sign = SHAUtil.SHAOne(signatureString.toString());
        log.info("签名：" + sign);
        configCard.setSignature(sign);
        if (configCard == null) {
            throw new CardParameterException();
        }
        return configCard;
    }

    /**
     * Pages the merchant's cards: the count query runs first and the page query only when it is
     * positive; with zero matches total is not set and items is an empty list rather than null.
     * Both queries receive the same condition, merchant id and WXpublicPrimevalId, so total and
     * items agree only if the two mapper queries filter alike.
     */
    @Override
    public PagingResult<CardListDTO> cardList(@RequestBody CardListCondition cardListCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(cardListCondition.getMerchantUserId()));
        PagingResult<CardListDTO> pagingResult = new PagingResult();
        int totalCount = cardDalMapper.CardListCount(cardListCondition, merchantUserInfoDTO.getMerchantId(),merchantUserInfoDTO.getWXpublicPrimevalId());
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<CardListDTO> cardListDTOS = cardDalMapper.CardList(cardListCondition, merchantUserInfoDTO.getMerchantId(),
                    merchantUserInfoDTO.getWXpublicPrimevalId());
            pagingResult.setItems(cardListDTOS);
        } else {
            List<CardListDTO> cardListDTOS = new ArrayList<>();
            pagingResult.setItems(cardListDTOS);
        }
        return pagingResult;
    }

    /**
     * Looks a card code up through the remote code API with the merchant's authorizer access
     * token, then fills the result from the remote reply and from local card data.
     */
    @Override
    public CardUseInfoDTO cardUseInfo(@RequestBody CardUseInfoCondition cardUseInfoCondition) throws Exception {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(cardUseInfoCondition.getMerchantUserId()));
        String token = merchantUserInfoDTO.getAuthorizerAccessToken();
        // The code is spliced into the JSON request body as is.
        String json = "{\"code\" : \"" + cardUseInfoCondition.getCode() + "\"}";
        String result = HttpService.sendPost(searchCodeUrl + token, json);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        CardUseInfoDTO cardUseInfo = new CardUseInfoDTO();
        CardInfoDTO cardInfoDTO = new CardInfoDTO();
        // An "ok" reply means the remote side knows the code; dates, consumability and status then
        // come from the reply and card details from the local row.
        if (checkCard != null && "ok".equals(checkCard)) {
            String card = jsonObject.getString("card");
            JSONObject cardJson = JSONObject.fromObject(card);
            String beginTime = cardJson.getString("begin_time");
            // begin_time and end_time are in seconds; multiplying by 1000 gives milliseconds for
            // Date, e.g. 86400 becomes 86400000, which is formatted as yyyy-MM-dd in the JVM's
            // default time zone.
            if (beginTime != null && !"".equals(beginTime)) {
                Long begin = Long.parseLong(beginTime) * 1000;
                String beginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(begin));
                cardUseInfo.setBeginTime(beginDate);
            }
            String endTime = cardJson.getString("end_time");
            if (endTime != null && !"".equals(endTime)) {
                Long end = Long.parseLong(endTime) * 1000;
                String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
                cardUseInfo.setEndTime(endDate);
            }
            String canConsume = jsonObject.getString("can_consume");
            // can_consume "true" maps to byte 0 and anything else to 1; it is read from the top
            // level of the reply, not from the card object.
            cardUseInfo.setCanConsume("true".equals(canConsume)?(byte)0:(byte)1);
            String userCardStatus = jsonObject.getString("user_card_status");
            cardUseInfo.setUserCardStatus(userCardStatus);
            // card_id from the reply selects the local card row for this merchant; a missing row
            // raises CardUseException.
            String cardNumber = cardJson.getString("card_id");
            cardUseInfo.setDiscountNumber(cardUseInfoCondition.getCode());
            cardInfoDTO = cardDalMapper.cardInfo(merchantUserInfoDTO.getMerchantId(), cardNumber, null);
            if (cardInfoDTO == null) {
                throw new CardUseException();
            }
        } else if(checkCard == null || "ok".equals(checkCard)){
            log.error("请核对卡券编号或同步列表数据后操作(错误)："+checkCard);
            throw new CardUseException();
        }else {
            // Any other errmsg falls back to the local record found by merchant and code;
            // consumability is then fixed at 1, and status, note, number and cancel time come from
            // the database.
            cardInfoDTO = cardDalMapper.cardInfoByCard(merchantUserInfoDTO.getMerchantId(), cardUseInfoCondition.getCode());
            if (cardInfoDTO == null) {
                throw new CardUseException();
            }
            cardUseInfo.setNote(cardInfoDTO.getNote());
            cardUseInfo.setUserCardStatus(cardInfoDTO.getUserCardStatus());
            cardUseInfo.setDiscountNumber(cardInfoDTO.getDiscountNumber());
            cardUseInfo.setCanConsume((byte)1);
            cardUseInfo.setCancelTime(cardInfoDTO.getCancelTime());
        }
        // Both successful paths share this tail, which copies fields of the local card row.
        cardUseInfo.setTitle(cardInfoDTO.getTitle());
        cardUseInfo.setLogoUrl(cardInfoDTO.getLogoUrl());
        cardUseInfo.setCodeType(cardInfoDTO.getCodeType());
        cardUseInfo.setCanUseWithOtherDiscount(cardInfoDTO.getCanUseWithOtherDiscount());
        // Each codeType from 1 to 5 copies its own detail fields; any other value logs the remote
        // errmsg and raises CardDataException, so a row with an unrecognized type never yields a
        // result here.
        if(cardInfoDTO.getCodeType().equals((byte)1)){
            cardUseInfo.setDefaultDetail(cardInfoDTO.getDefaultDetail());
        }else if(cardInfoDTO.getCodeType().equals((byte) 2)){
            cardUseInfo.setGift(cardInfoDTO.getGift());
        }else if(cardInfoDTO.getCodeType().equals((byte) 3)){
            cardUseInfo.setDiscount(cardInfoDTO.getDiscount());
        }else if(cardInfoDTO.getCodeType().equals((byte) 4)){
            cardUseInfo.setLeastCost(cardInfoDTO.getLeastCost());
            cardUseInfo.setReduceCost(cardInfoDTO.getReduceCost());
        }else if(cardInfoDTO.getCodeType().equals((byte) 5)){
            cardUseInfo.setDealDetail(cardInfoDTO.getDealDetail());
        }else {
            log.error("卡券信息有误,请联系管理员(错误)："+checkCard);
            throw new CardDataException();
        }
        cardUseInfo.setDescription(cardInfoDTO.getDescription());

        //处理时间
        String timeInfo = cardInfoDTO.getTimeLimit();
        // timeLimit holds a JSON array parsed by fastjson into TimeLimit objects; each entry keeps
        // its type, and a start or end is set only when both hour and minute are present, e.g.
        // hour 9 and minute 5 give "09:05". A null or empty string leaves timeInfoLists unset on
        // the DTO.
        List<CardUseInfoDTO.TimeInfoList> timeInfoLists = new ArrayList<CardUseInfoDTO.TimeInfoList>();
        if( timeInfo != null && !"".equals(timeInfo)){
            List<TimeLimit> timeLimits =  JSON.parseArray(timeInfo, TimeLimit.class);
            for(TimeLimit timeLimit : timeLimits){
                CardUseInfoDTO.TimeInfoList timeInfoList = new CardUseInfoDTO.TimeInfoList();
                timeInfoList.setTimeType(timeLimit.getType());
                if(timeLimit.getBegin_hour()!= null && timeLimit.getBegin_minute() != null){
                    timeInfoList.setStartTime( timeFormatting(timeLimit.getBegin_hour()) + ":" +
                            timeFormatting(timeLimit.getBegin_minute()));
                }
                if(timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null){
                    timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour()) + ":" + timeFormatting(timeLimit.getEnd_minute()));
                }
                timeInfoLists.add(timeInfoList);
            }
            cardUseInfo.setTimeInfoLists(timeInfoLists);
        }
        return cardUseInfo;
    }

    /**
     * 时分小于10前面加0
     * @param time
     * @return
     */
    private String timeFormatting(Integer time){
        // The Integer is unboxed for the comparison, so it must not be null; both callers check
        // hour and minute before calling. For example 7 gives "07" and 10 gives "10".
        String timeString = "";
        if(time <10){
            timeString = "0" + time;
        }else{
            timeString = ""+time;
        }
        return  timeString;
    }

    /**
     * Reads one card by primary key: a null codeId raises CardIdNoExitException and a missing row
     * CardDataException. Unlike cardUseInfo, an unknown codeType is not rejected here; only the
     * type-specific fields stay empty.
     */
    @Override
    public CardShowInfoDTO showInfo(@RequestBody ShowInfoReq showInfoReq) {
        if(showInfoReq.getCodeId() == null){
            throw new CardIdNoExitException();
        }
        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = inDiscountCardMapper.selectByPrimaryKey(showInfoReq.getCodeId());
        if(inDiscountCardWithBLOBs == null){
            throw new CardDataException();
        }
        CardShowInfoDTO cardShowInfoDTO = new CardShowInfoDTO();
        cardShowInfoDTO.setCodeType(inDiscountCardWithBLOBs.getCodeType());
        if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 1)){
            cardShowInfoDTO.setDefaultDetail(inDiscountCardWithBLOBs.getDefaultDetail());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 2)){
            cardShowInfoDTO.setGift(inDiscountCardWithBLOBs.getGift());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 3)){
            cardShowInfoDTO.setDiscount(inDiscountCardWithBLOBs.getDiscount());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 4)){
            cardShowInfoDTO.setLeastCost(inDiscountCardWithBLOBs.getLeastCost());
            cardShowInfoDTO.setReduceCost(inDiscountCardWithBLOBs.getReduceCost());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 5)){
            cardShowInfoDTO.setDealDetail(inDiscountCardWithBLOBs.getDealDetail());
        }
        cardShowInfoDTO.setQuantity(inDiscountCardWithBLOBs.getQuantity());
        cardShowInfoDTO.setGetLimit(inDiscountCardWithBLOBs.getGetLimit());
        cardShowInfoDTO.setLogoUrl(inDiscountCardWithBLOBs.getLogoUrl());
        cardShowInfoDTO.setBaseCodeType(inDiscountCardWithBLOBs.getBaseCodeType());
        cardShowInfoDTO.setBrandName(inDiscountCardWithBLOBs.getBrandName());
        cardShowInfoDTO.setTitle(inDiscountCardWithBLOBs.getTitle());
        cardShowInfoDTO.setColor(inDiscountCardWithBLOBs.getColor());
        cardShowInfoDTO.setNotice(inDiscountCardWithBLOBs.getNotice());
        cardShowInfoDTO.setDescription(inDiscountCardWithBLOBs.getDescription());
        // dateInfo is a JSON object whose type decides which fields are read: the fixed time range
        // reads begin and end timestamps, the fixed term reads fixed_term and fixed_begin_term
        // plus an optional end_timestamp, and any other type raises CardTimeException. Values are
        // parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException.
        String dateType = inDiscountCardWithBLOBs.getDateInfo();
        JSONObject codeInfojson = JSONObject.fromObject(dateType);
        String type = codeInfojson.getString("type");
        cardShowInfoDTO.setDateType(type);
        if(type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)){
            String beginTimestamp = codeInfojson.getString("begin_timestamp");
            cardShowInfoDTO.setBeginTimestamp(Integer.valueOf(beginTimestamp));
            String endTimestamp = codeInfojson.getString("end_timestamp");
            cardShowInfoDTO.setEndTimestamp(Integer.valueOf(endTimestamp));
        }else if(type != null && "DATE_TYPE_FIX_TERM".equals(type)){
            String fixedTerm = codeInfojson.getString("fixed_term");
            cardShowInfoDTO.setFixedTerm(Integer.valueOf(fixedTerm));
            String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
            cardShowInfoDTO.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));
            // A null from get is turned into "" so an absent end_timestamp is skipped;
            // String.valueOf never returns null, so only the empty check matters.
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp")==null?"":codeInfojson.get("end_timestamp"));
            if(endTimestamp != null && !"".equals(endTimestamp)){
                cardShowInfoDTO.setEndTimestamp(Integer.valueOf(endTimestamp));
            }
        }else{
            throw new CardTimeException();
        }
        //处理时间
        String timeInfo = inDiscountCardWithBLOBs.getTimeLimit();
        // Same time-limit conversion as in cardUseInfo; setting the type after the times here does
        // not change the result.
        List<CardShowInfoDTO.TimeInfoList> timeInfoLists = new ArrayList<CardShowInfoDTO.TimeInfoList>();
        if( timeInfo != null && !"".equals(timeInfo)){
            List<TimeLimit> timeLimits =  JSON.parseArray(timeInfo, TimeLimit.class);
            for(TimeLimit timeLimit : timeLimits){
                CardShowInfoDTO.TimeInfoList timeInfoList = new CardShowInfoDTO.TimeInfoList();
                if(timeLimit.getBegin_hour()!= null && timeLimit.getBegin_minute() != null){
                    timeInfoList.setStartTime( timeFormatting(timeLimit.getBegin_hour()) + ":" +
                            timeFormatting(timeLimit.getBegin_minute()));
                }
                if(timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null){
                    timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour()) + ":" + timeFormatting(timeLimit.getEnd_minute()));
                }
                timeInfoList.setTimeType(timeLimit.getType());
                timeInfoLists.add(timeInfoList);
            }
            cardShowInfoDTO.setTimeInfoLists(timeInfoLists);
        }
        //处理业务
        String businessService = inDiscountCardWithBLOBs.getBusinessService();
        // businessService is a JSON array of strings joined with commas, e.g. ["A","B"] becomes
        // "A,B"; the null check in the loop condition lets a null list yield "".
        List<String> timeLimits =  JSON.parseArray(businessService, String.class);
        String business = "";
        for(int i=0;timeLimits != null && i< timeLimits.size();i++){
            business += timeLimits.get(i);
            if(i < timeLimits.size() - 1){
                business += ",";
            }
        }
        cardShowInfoDTO.setBusinessService(business);
        cardShowInfoDTO.setCanUseWithOtherDiscount(inDiscountCardWithBLOBs.getCanUseWithOtherDiscount());
        cardShowInfoDTO.setCanShare(inDiscountCardWithBLOBs.getCanShare());
        cardShowInfoDTO.setCanGiveFriend(inDiscountCardWithBLOBs.getCanGiveFriend());
        cardShowInfoDTO.setServicePhone(inDiscountCardWithBLOBs.getServicePhone());
        cardShowInfoDTO.setCustomUrl(inDiscountCardWithBLOBs.getCustomUrl());
        cardShowInfoDTO.setCustomUrlSubTitle(inDiscountCardWithBLOBs.getCustomUrlSubTitle());
        cardShowInfoDTO.setCustomUrlName(inDiscountCardWithBLOBs.getCustomUrlName());
        return cardShowInfoDTO;
    }


    /**
     * 核销卡券列表
     *
     * @param useCardListCondition 查询条件
     * @return PagingResult<UseCardListDTO>
     */
    @Override
    public PagingResult<UseCardListDTO> useCardList(@RequestBody UseCardListCondition useCardListCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(useCardListCondition.getMerchantUserId()));
        PagingResult<UseCardListDTO> pagingResult = new PagingResult();
        int totalCount = cardDalMapper.useCardListCount(merchantUserInfoDTO.getMerchantId(), null, null,useCardListCondition
                , merchantUserInfoDTO.getWXpublicPrimevalId());
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<UseCardListDTO> useCardListDTOS = cardDalMapper.useCardList(merchantUserInfoDTO.getMerchantId(), null, null,useCardListCondition,
                    merchantUserInfoDTO.getWXpublicPrimevalId());
            pagingResult.setItems(useCardListDTOS);
        } else {
            List<UseCardListDTO> useCardListDTOS = new ArrayList<>();
            pagingResult.setItems(useCardListDTOS);
        }
        return pagingResult;
    }


    /**
     * Returns 0 when the merchant has an audit record for the product with status 3, and 1
     * otherwise, including when no record exists.
     */
    @Override
    public Integer check(@RequestBody CheckCardCondition checkCardCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(checkCardCondition.getMerchantUserId()));
        InProductAudit inProductAudit = cardDalMapper.checkProductAudit(merchantUserInfoDTO.getMerchantId(),checkCardCondition.getProductId());
        if(inProductAudit != null && inProductAudit.getStatus().equals((byte)3)){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Requires a condition carrying a merchant id or a merchant user id; when both are present the
     * user id wins and is resolved through merchantUserIdInfo, which also applies its state check.
     */
    @Override
    public CardShelvesDTO ShelvesList(@RequestBody CardShelvesCondition cardShelvesCondition) {
        if(cardShelvesCondition == null || (cardShelvesCondition.getMerchantId() == null
                && cardShelvesCondition.getMerchantUserId() == null )){
            throw new CardParameterException();
        }
        Long merchantId;
        if(cardShelvesCondition.getMerchantUserId() != null){
            MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(cardShelvesCondition.getMerchantUserId()));
            merchantId = merchantUserInfoDTO.getMerchantId();
        }else{
            merchantId = cardShelvesCondition.getMerchantId();
        }
        // The shelf row keeps card ids as a comma-separated string, e.g. "12,7" yields two entries
        // with ids 12 and 7 in that order; each id is parsed with Long.valueOf, so spaces or
        // non-digits throw NumberFormatException, and each id costs one primary-key query.
        CardShelvesDTO cardShelves = cardDalMapper.shelvesInfo(merchantId);
        String cardId = "";
        List<CardShelvesListDTO> cardShelvesLists = new ArrayList<CardShelvesListDTO>();
        if(cardShelves != null){
            cardId = cardShelves.getDiscountCardId();
            if(cardId != null && !"".equals(cardId)){
                String cardIds[] = cardId.split(",");
                for(int i = 0;i < cardIds.length;i++){
                    CardShelvesListDTO cardShelvesList = new CardShelvesListDTO();
                    InDiscountCardWithBLOBs inDiscountCardWithBLOBs =
                            inDiscountCardMapper.selectByPrimaryKey(Long.valueOf(cardIds[i]));
                    cardShelvesList =  transformShelvesList(inDiscountCardWithBLOBs);
                    cardShelvesList.setId(Long.valueOf(cardIds[i]));
                    cardShelvesLists.add(cardShelvesList);
                }
            }
           cardShelves.setCardShelvesList(cardShelvesLists);
        }else{
            // Without a shelf row an empty DTO is returned, still carrying the preview URL.
            cardShelves = new CardShelvesDTO();
        }
        // For merchant id 42 this gives the configured shelvesUrl followed by "42".
        cardShelves.setPreviewUrl(shelvesUrl + merchantId);
        return cardShelves;
    }

    /**
     * Lists every card the mapper returns for the caller's merchant, converted by
     * transformShelvesList, with the id copied from each row; an empty result gives an empty list.
     */
    @Override
    public List<CardShelvesListDTO> cardAllByMerchantId(@RequestBody CardAllByMerchantReq cardAllByMerchantReq) {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(cardAllByMerchantReq.getMerchantUserId()));
        List<InDiscountCardWithBLOBs> inDiscountCardWithBLOBs =
                cardDalMapper.cardAllByMerchantId(merchantUserInfoDTO.getMerchantId());
        List<CardShelvesListDTO> cardShelvesListDTOS = new ArrayList<>();
        for(InDiscountCardWithBLOBs inDiscountCardWithBLOB : inDiscountCardWithBLOBs){
            CardShelvesListDTO cardShelvesList = new CardShelvesListDTO();
            cardShelvesList = transformShelvesList(inDiscountCardWithBLOB);
            cardShelvesList.setId(inDiscountCardWithBLOB.getId());
            cardShelvesListDTOS.add(cardShelvesList);
        }
        return cardShelvesListDTOS;
    }

    /**
     * Shared converter for shelf entries, used by ShelvesList and cardAllByMerchantId. It follows
     * the same codeType and dateInfo rules as showInfo, except that an unknown date type leaves
     * the date fields unset instead of throwing, so such a card still appears in the list. Callers
     * set the id themselves.
     */
    private CardShelvesListDTO transformShelvesList(InDiscountCardWithBLOBs inDiscountCardWithBLOBs){
        CardShelvesListDTO cardShelvesList = new CardShelvesListDTO();
        cardShelvesList.setTitle(inDiscountCardWithBLOBs.getTitle());
        if(inDiscountCardWithBLOBs.getCodeType().equals((byte)1)){
            cardShelvesList.setDefaultDetail(inDiscountCardWithBLOBs.getDefaultDetail());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 2)){
            cardShelvesList.setGift(inDiscountCardWithBLOBs.getGift());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 3)){
            cardShelvesList.setDiscount(inDiscountCardWithBLOBs.getDiscount());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 4)){
            cardShelvesList.setReduceCost(inDiscountCardWithBLOBs.getReduceCost());
            cardShelvesList.setLeastCost(inDiscountCardWithBLOBs.getLeastCost());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte) 5)){
            cardShelvesList.setDealDetail(inDiscountCardWithBLOBs.getDealDetail());
        }
        cardShelvesList.setCodeType(inDiscountCardWithBLOBs.getCodeType());
        String dateType = inDiscountCardWithBLOBs.getDateInfo();
        JSONObject codeInfojson = JSONObject.fromObject(dateType);
        String type = codeInfojson.getString("type");
        cardShelvesList.setDateType(type);
        if(type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)){
            String beginTimestamp = codeInfojson.getString("begin_timestamp");
            cardShelvesList.setBeginTimestamp(Integer.valueOf(beginTimestamp));
            String endTimestamp = codeInfojson.getString("end_timestamp");
            cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
        }else if(type != null && "DATE_TYPE_FIX_TERM".equals(type)){
            String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
            cardShelvesList.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));
            String fixedTerm = codeInfojson.getString("fixed_term");
            cardShelvesList.setFixedTerm(Integer.valueOf(fixedTerm));
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp")==null?"":codeInfojson.get("end_timestamp"));
            if(endTimestamp != null && !"".equals(endTimestamp)){
                cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
            }
        }
        return cardShelvesList;
    }

    /**
     * Returns the merchant's statistics for the requested time; a missing row is replaced by an
     * empty DTO, so callers always get an object with statisticalTime echoed back.
     */
    @Override
    public CardStatisticalInfoDTO cardStatistical(@RequestBody CardStatisticalCondition cardStatisticalCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(cardStatisticalCondition.getMerchantUserId()));
        CardStatisticalInfoDTO cardStatisticalInfoDTO = cardDalMapper.selectCardStatistical(merchantUserInfoDTO.getMerchantId(),
                cardStatisticalCondition.getTime());
        cardStatisticalInfoDTO = cardStatisticalInfoDTO == null?new CardStatisticalInfoDTO():cardStatisticalInfoDTO;
        cardStatisticalInfoDTO.setStatisticalTime(cardStatisticalCondition.getTime());
        return cardStatisticalInfoDTO;
    }

    /**
     * Works as a yes/no check through exceptions: it returns normally when at least one shelf row
     * exists for the merchant and throws CardShelvesNoException otherwise.
     */
    @Override
    public void checkShelves(@RequestBody CheckShelvesReq checkShelvesReq) {
        MerchantUserInfoDTO merchantUserInfoDTO = merchantUserIdInfo(new MerchantUserinfoReq(checkShelvesReq.getMerchantUserId()));
        InDiscountCardShelvesExample   inDiscountCardShelvesExample = new InDiscountCardShelvesExample();
        inDiscountCardShelvesExample.createCriteria().andMerchantIdEqualTo(merchantUserInfoDTO.getMerchantId());
        List<InDiscountCardShelves> inDiscountCardShelves = inDiscountCardShelvesMapper.selectByExample(inDiscountCardShelvesExample);
        if (inDiscountCardShelves  == null || inDiscountCardShelves.size() == 0){
            throw new CardShelvesNoException();
        }
    }

    /**
     * Unlike the other list endpoints, this one takes merchantId and publicNameId straight from
     * the request and skips merchantUserIdInfo, so no state check applies.
     */
    @Override
    public List<CardListDTO> allCardList(@RequestBody CardAllCardListCondition cardAllCardListCondition) {
        return cardDalMapper.allCardList(cardAllCardListCondition.getMerchantId(),cardAllCardListCondition.getPublicNameId());
    }
}
