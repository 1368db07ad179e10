/*
 * Answers merchant-side card-coupon queries by combining local mapper lookups with one remote
 * card-code lookup over HTTP. Most public entry points first resolve the merchant user through
 * merchantUserIdInfo, which throws unless a bound, non-zero account state exists, and then work
 * with the merchant id and public-account id it returns. Two methods build signed parameter sets
 * for client-side card scripts: the strings are sorted, concatenated and hashed with
 * SHAUtil.SHAOne. Coupon entities are turned into display DTOs by branching on codeType (1 to 5)
 * and on the date-info JSON "type". The class holds no mutable state beyond injected mappers and
 * URL prefixes.
 */
package com.brivitra.merchant.weixinmp.ddd.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.common.SHAUtil;
import com.brivitra.merchant.weixinmp.ddd.application.dto.TimeLimit;
import com.brivitra.merchant.weixinmp.ddd.dal.condition.CardListCondition;
import com.brivitra.merchant.weixinmp.ddd.dal.condition.UseCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.CardInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.CardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardSignInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardStatisticalInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.UseCardListDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.mapper.CardDalMapper;
import com.brivitra.merchant.weixinmp.ddd.exception.CardIdNoExitException;
import com.brivitra.merchant.weixinmp.ddd.exception.CardTimeException;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardAllCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardShelvesCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardStatisticalCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardUseInfoCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CheckCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.ConfigCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.PublicReceiveCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShowInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardUseInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.ConfigCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.PublicReceiveCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardDataException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardParameterException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardShelvesNoException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.CardUseException;
import com.brivitra.merchant.weixinmp.ddd.query.exception.WXPublicStatusNoException;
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
import org.springframework.stereotype.Component;

/**
 * 查询卡卷信息
 */
@Component
public class CardQuery {

    private static final Logger log = LoggerFactory.getLogger(CardQuery.class);

    @Autowired
    private CardDalMapper cardDalMapper;

    @Autowired
    private InDiscountCardMapper inDiscountCardMapper;

    @Autowired
    private InDiscountCardShelvesMapper inDiscountCardShelvesMapper;

    /**
     * Prefix for the remote card-code lookup; cardUseInfo appends the merchant's authorizer access
     * token to it at call time, so the token ends up as a query parameter.
     */
    private String searchCodeUrl="https://api.weixin.qq.com/card/code/get?access_token=";

    @Value("${wx.cardURL:}")
    private String cardURL;

    @Value("${wx.card.shelvesUrl:}")
    private String shelvesUrl;

    /**
     * 根据商户用户id获取商户公众号绑定信息
     * @param merchangUserId
     * @return
     */
    public MerchantUserInfoDTO merchantUserIdInfo(Long merchangUserId) {
        // Every caller relies on this returning a non-null DTO, because the three failure cases
        // below all throw instead.
        MerchantUserInfoDTO merchantUserInfoDTO = cardDalMapper.merchantUserIdInfo(merchangUserId);
        // The account counts as unbound in three cases: no record, a null state, or the state
        // string "0". Any other state value, including unexpected ones, passes.
        if(merchantUserInfoDTO == null || merchantUserInfoDTO.getState() == null || merchantUserInfoDTO.getState().equals("0")){
            throw new WXPublicStatusNoException();
        }
        return merchantUserInfoDTO;
    }

    /**
     * 根据卡卷id查找卡卷的所有签到信息
     * @param discountCardId
     * @return
     */
    public CardSignInfoDTO cardSignInfo(Long discountCardId) {
        // Only a null id is rejected here; an id with no records reaches the mapper, and its
        // result, null or not, is returned unchanged.
        if(discountCardId == null){
            throw new CardIdNoExitException();
        }
        return cardDalMapper.cardSignInfo(discountCardId);
    }

    /**
     * 为公众号领取卡卷申请数据（no 验证）
     * @param publicReceiveCardCondition
     * @return
     */
    public PublicReceiveCardDTO publicReceiveCard(PublicReceiveCardCondition publicReceiveCardCondition) {
        PublicReceiveCardDTO publicReceiveCardDTO = new PublicReceiveCardDTO();
        // Whole seconds since the epoch. For example, 1700000000123 ms becomes "1700000000". The
        // same string goes into the signature and the JSON below, so both carry one value.
        publicReceiveCardDTO.setTimestamp(String.valueOf((System.currentTimeMillis() / 1000L)));
        publicReceiveCardDTO.setNonce_str(RandomDigital.randomNumber(30));
        publicReceiveCardDTO.setCardId(publicReceiveCardCondition.getDiscountNumber());
        ArrayList<String> list = new ArrayList<String>();
        // The four signed values are the API ticket, nonce, timestamp and card id. Their order
        // here does not matter because they are sorted before joining.
        list.add(publicReceiveCardCondition.getApiTicket());
        list.add(publicReceiveCardDTO.getNonce_str());
        list.add(publicReceiveCardDTO.getTimestamp());
        list.add(publicReceiveCardDTO.getCardId());
        // Natural String order, not key order. For example, "b9", "a1" and "10" sort to "10",
        // "a1", "b9". They are joined with no separator into "10a1b9" before hashing.
        Collections.sort(list);
        String signature = "";
        for(int i=0;i<list.size();i++){
            signature += list.get(i);
        }

        // The client must rebuild this exact concatenation to verify, so adding, removing or
        // reformatting any of the four values changes the signature.
        String sign = SHAUtil.SHAOne(signature);
        publicReceiveCardDTO.setSignature(sign);

        // The values are inserted without escaping. The text is then parsed and re-serialised by
        // JSONObject.fromObject, so a value that breaks the JSON syntax makes that call fail.
        String json = "{\"timestamp\":\"" + publicReceiveCardDTO.getTimestamp()
                + "\",\"nonce_str\":\"" + publicReceiveCardDTO.getNonce_str()
                + "\",\"signature\":\"" + publicReceiveCardDTO.getSignature() + "\"}";
        publicReceiveCardDTO.setAddCardJson(JSONObject.fromObject(json).toString());
        if(publicReceiveCardDTO == null){
            throw new CardParameterException();
        }
        return publicReceiveCardDTO;
    }

    /**
     * 针对卡卷微信js接口进行权限校验（validateSignature ）
     * @param configCondition
     * @return
     * @throws Exception
     */
    public ConfigCardDTO config(ConfigCondition configCondition) throws Exception{
        ConfigCardDTO configCard = new ConfigCardDTO();
        configCard.setAppid(configCondition.getAppid());
        configCard.setTimestamp(String.valueOf((System.currentTimeMillis() / 1000L)));
        // Unlike publicReceiveCard, this nonce uses length argument 29. Only the value actually
        // stored in the DTO is signed, so the length itself does not matter to verification.
        configCard.setNoncestr(RandomDigital.randomNumber(29));
        configCard.setUrl(configCondition.getUrl());
        configCard.setJsapi_ticket(configCondition.getJsapiTicket());
        //TreeMap可按key自动按字典排序排序
        Map<String,String> confirm = new TreeMap<String,String>();

        // The signature keys are the DTO's Java field names, so renaming or adding a String or
        // Integer field in ConfigCardDTO changes the signed string.
        Field[] fields = ConfigCardDTO.class.getDeclaredFields();
        for (Field field : fields) {
            // Needed so field.get can read non-public fields. An access failure surfaces as the
            // checked exception this method declares.
            field.setAccessible(true);
            Object value = field.get(configCard);
            // signature is excluded because it is the output being computed, and appid is excluded
            // from the signed set. Null fields are skipped, and values of any type other than
            // String or Integer are silently ignored.
            if ((value != null) && !(field.getName().equals("signature")) && !(field.getName().equals("appid"))){
                if(value instanceof String){
                    confirm.put(field.getName(), (String) value);
                }else if(value instanceof Integer){
                    confirm.put(field.getName(), String.valueOf(value));
                }
            }
        }

        StringBuilder signatureString = new StringBuilder();
        // TreeMap iterates keys in ascending String order. With only the four fields set above,
        // the string is "jsapi_ticket=T&noncestr=N&timestamp=S&url=U", and each pair ends with "&"
        // until the last one is trimmed.
        for(Map.Entry<String,String> map : confirm.entrySet()){
            signatureString.append(map.getKey());
            signatureString.append("=");
            signatureString.append(map.getValue());
            signatureString.append("&");
        }
        // Guard against an empty map: with no entries the builder is empty, and deleteCharAt(-1)
        // would throw.
        if (signatureString.length() > 0) {
            signatureString.deleteCharAt(signatureString.length()-1);
        }
        String sign = SHAUtil.SHAOne(signatureString.toString());
        log.info("签名："+sign);
        configCard.setSignature(sign);
        if(configCard == null){
            throw new CardParameterException();
        }
        return configCard;
    }

    /**
     * 商户后台运营平台显示码牌卡卷
     * @param cardListCondition
     * @return
     */
    public PagingResult<CardListDTO> cardList(CardListCondition cardListCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(cardListCondition.getMerchantUserId());
        PagingResult<CardListDTO> pagingResult = new PagingResult<CardListDTO>();

        // The count runs first, and the list query runs only when it is positive. Both receive the
        // same condition and both merchant identifiers, so the total and the page describe the
        // same filtered set.
        int totalCount = cardDalMapper.CardListCount(cardListCondition,merchantUserInfoDTO.getMerchantId(),merchantUserInfoDTO.getWXpublicPrimevalId());
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<CardListDTO> cardListDTOS = cardDalMapper.CardList(cardListCondition,merchantUserInfoDTO.getMerchantId(),merchantUserInfoDTO.getWXpublicPrimevalId());
            pagingResult.setItems(cardListDTOS);
        } else {
            List<CardListDTO> cardListDTOS = new ArrayList<CardListDTO>();
            pagingResult.setItems(cardListDTOS);
        }
        return pagingResult;
    }

    /**
     * 卡卷码查询
     * @param cardUseInfoCondition
     * @return
     * @throws Exception
     */
    public CardUseInfoDTO cardUseInfo(CardUseInfoCondition cardUseInfoCondition)  throws Exception{
        MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(cardUseInfoCondition.getMerchantUserId());
        String token = merchantUserInfoDTO.getAuthorizerAccessToken();
        // The code is spliced into the JSON body as raw text, without escaping.
        String json = "{\"code\" : \"" + cardUseInfoCondition.getCode() + "\"}";
        String result=HttpService.sendPost(searchCodeUrl+token, json);
        JSONObject jsonObject=JSONObject.fromObject(result);
        // Three paths follow from errmsg: "ok" uses the remote card data plus a local lookup by
        // the returned card_id; null throws CardUseException; any other message falls back to a
        // local lookup by the code itself.
        String checkCard = jsonObject.getString("errmsg");
        CardUseInfoDTO cardUseInfo = new CardUseInfoDTO();
        CardInfoDTO cardInfoDTO = new CardInfoDTO();
        if(checkCard != null && "ok".equals(checkCard)){
            String card = jsonObject.getString("card");
            JSONObject cardJson=JSONObject.fromObject(card);
            String beginTime = cardJson.getString("begin_time");
            if (beginTime != null && !"".equals(beginTime)) {
                // The remote times are whole seconds, multiplied here into milliseconds. For
                // example, 86400 becomes 86400000 ms, which formats as "1970-01-02" in a UTC zone.
                // SimpleDateFormat applies the JVM default time zone, so the day shown can shift
                // with server settings. A non-numeric value throws NumberFormatException.
                Long begin = Long.parseLong(beginTime);
                begin =begin*1000L;
                String beDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(begin));
                cardUseInfo.setBeginTime(beDate);
            }

            String endTime = cardJson.getString("end_time");
            if (endTime != null && !"".equals(endTime)) {
                Long end = Long.parseLong(endTime);
                end =end*1000L;
                String eDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
                cardUseInfo.setEndTime(eDate);
            }
            // can_consume is read from the top-level response, not from the nested card object.
            // "true" maps to byte 0 and anything else, including a missing value, maps to byte 1.
            String canConsume = jsonObject.getString("can_consume");
            cardUseInfo.setCanConsume("true".equals(canConsume) ? (byte)0:(byte)1);
            String userCardStatus = jsonObject.getString("user_card_status");
            cardUseInfo.setUserCardStatus(userCardStatus);
            String cardNumber = cardJson.getString("card_id");
            cardUseInfo.setDiscountNumber(cardUseInfoCondition.getCode());
            // The local record is matched by merchant id and remote card_id. A card id that the
            // remote side knows but that is absent locally for this merchant throws
            // CardUseException.
            cardInfoDTO = cardDalMapper.cardInfo(merchantUserInfoDTO.getMerchantId(),cardNumber,null);
            if(cardInfoDTO == null){
                throw new CardUseException();
            }
        }else if( checkCard == null || "ok".equals(checkCard) ){
            log.info("请核对卡券编号或同步列表数据后操作(错误)："+checkCard);
            throw new CardUseException();
        }else {
            // The local lookup is keyed by the user's code. This path forces canConsume to 1 and
            // takes the status, number, note and cancel time from the local record instead of the
            // remote one.
            cardInfoDTO = cardDalMapper.cardInfoByCard(merchantUserInfoDTO.getMerchantId(),cardUseInfoCondition.getCode());
            if(cardInfoDTO == null){
                throw new CardUseException();
            }
            cardUseInfo.setNote(cardInfoDTO.getNote());
            cardUseInfo.setUserCardStatus(cardInfoDTO.getUserCardStatus());
            cardUseInfo.setDiscountNumber(cardInfoDTO.getDiscountNumber());
            cardUseInfo.setCanConsume((byte)1);
            cardUseInfo.setCancelTime(cardInfoDTO.getCancelTime());
        }

        // The fields from here on are shared by both successful paths and read from whichever
        // cardInfoDTO was loaded.
        cardUseInfo.setTitle(cardInfoDTO.getTitle());
        cardUseInfo.setLogoUrl(cardInfoDTO.getLogoUrl());
        cardUseInfo.setCodeType(cardInfoDTO.getCodeType());
        cardUseInfo.setCanUseWithOtherDiscount(cardInfoDTO.getCanUseWithOtherDiscount());
        // Each codeType value 1 to 5 copies only its own detail fields; type 4 copies both the
        // threshold and the reduction amounts. Any other value throws CardDataException, after the
        // earlier fields have already been filled.
        if(cardInfoDTO.getCodeType().equals((byte)1)){
            cardUseInfo.setDefaultDetail(cardInfoDTO.getDefaultDetail());
        }else if(cardInfoDTO.getCodeType().equals((byte)2)){
            cardUseInfo.setGift(cardInfoDTO.getGift());
        }else if(cardInfoDTO.getCodeType().equals((byte)3)){
            cardUseInfo.setDiscount(cardInfoDTO.getDiscount());
        }else if(cardInfoDTO.getCodeType().equals((byte)4)){
            cardUseInfo.setLeastCost(cardInfoDTO.getLeastCost());
            cardUseInfo.setReduceCost(cardInfoDTO.getReduceCost());
        }else if (cardInfoDTO.getCodeType().equals((byte)5)){
            cardUseInfo.setDealDetail(cardInfoDTO.getDealDetail());
        } else {
            log.info("卡券信息有误,请联系管理员(错误)："+checkCard);
            throw new CardDataException();
        }
        cardUseInfo.setDescription(cardInfoDTO.getDescription());
        String timeInfo = cardInfoDTO.getTimeLimit();
        List<CardUseInfoDTO.TimeInfoList> timeInfoLists = new ArrayList<CardUseInfoDTO.TimeInfoList>();
        // Time-limit JSON is optional. When it is null or empty, timeInfoLists is never set on the
        // result. Otherwise each array element becomes one entry, in the same order.
        if ( timeInfo != null && !"".equals(timeInfo) ) {
            List<TimeLimit> timeLimits = JSON.parseArray(timeInfo, TimeLimit.class);
            for(TimeLimit timeLimit : timeLimits){
                CardUseInfoDTO.TimeInfoList timeInfoList = new CardUseInfoDTO.TimeInfoList();
                timeInfoList.setTimeType(timeLimit.getType());
                // A start time is written only when both hour and minute exist. For example, hour
                // 9 and minute 5 give "09:05"; a missing minute leaves startTime unset while the
                // entry is still added.
                if (timeLimit.getBegin_hour() != null && timeLimit.getBegin_minute() != null ) {
                    timeInfoList.setStartTime(this.timeFormatting(timeLimit.getBegin_hour())+":"+this.timeFormatting(timeLimit.getBegin_minute()));
                }
                if (timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null ) {
                    timeInfoList.setEndTime(this.timeFormatting(timeLimit.getEnd_hour())+":"+this.timeFormatting(timeLimit.getEnd_minute()));
                }
                timeInfoLists.add(timeInfoList);
            }
            cardUseInfo.setTimeInfoLists(timeInfoLists);
        }

        return cardUseInfo;
    }

    /**
     * 将时分进行格式化：”13:2“转化成”13:02“;"4:2"转化成"04:02"
     * @param time
     * @return
     */
    private String timeFormatting(Integer time){
        // Pads single-digit values to two characters by prefixing "0", so 4 becomes "04" and 13
        // stays "13". Callers check for null first, because a null Integer cannot be compared with
        // 10.
        String timeString = "";
        if(time < 10){
            timeString = "0" + time;
        }else {
            timeString = "" + time;
        }
        return timeString;
    }

    /**
     * 卡券编码查看展示页面接口
     * @param codeId
     * @param merchantId
     * @return
     */
    public CardShowInfoDTO showInfo(Long codeId, Long merchantId){
        // A null id and an unknown id both throw, with different exceptions. Another merchant's
        // card throws as an unknown one.
        if(codeId == null){
            throw new CardIdNoExitException();
        }
        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = inDiscountCardMapper.selectByPrimaryKey(codeId);
        if(inDiscountCardWithBLOBs == null || !merchantId.equals(inDiscountCardWithBLOBs.getMerchantId())){
            throw new CardDataException();
        }

        CardShowInfoDTO cardShowInfoDTO = new CardShowInfoDTO();
        // codeType is copied first, then the same 1 to 5 dispatch as in cardUseInfo fills the
        // type-specific fields. Unlike there, an unknown type here throws nothing and just leaves
        // those fields empty.
        cardShowInfoDTO.setCodeType(inDiscountCardWithBLOBs.getCodeType());
        if(inDiscountCardWithBLOBs.getCodeType().equals((byte)1)){
            cardShowInfoDTO.setDefaultDetail(inDiscountCardWithBLOBs.getDefaultDetail());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)2)){
            cardShowInfoDTO.setGift(inDiscountCardWithBLOBs.getGift());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)3)){
            cardShowInfoDTO.setDiscount(inDiscountCardWithBLOBs.getDiscount());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)4)){
            cardShowInfoDTO.setLeastCost(inDiscountCardWithBLOBs.getLeastCost());
            cardShowInfoDTO.setReduceCost(inDiscountCardWithBLOBs.getReduceCost());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)5)){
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
        //处理时间
        String dateType = inDiscountCardWithBLOBs.getDateInfo();
        // dateInfo must be a JSON object text with a "type" key. Only the two known types are
        // accepted; any other type throws CardTimeException.
        JSONObject codeInfojson=JSONObject.fromObject(dateType);
        String type = codeInfojson.getString("type");
        cardShowInfoDTO.setDateType(type);
        //判断时间类型
        if(type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)){
            String beginTimestamp = codeInfojson.getString("begin_timestamp");
            // Integer.valueOf requires the stored timestamps to be numeric and within int range,
            // or a NumberFormatException is thrown.
            cardShowInfoDTO.setBeginTimestamp(Integer.valueOf(beginTimestamp));
            String endTimestamp = codeInfojson.getString("end_timestamp");
            cardShowInfoDTO.setEndTimestamp(Integer.valueOf(endTimestamp));
        }else if(type != null && "DATE_TYPE_FIX_TERM".equals(type)){
            String fixedTerm = codeInfojson.getString("fixed_term");
            cardShowInfoDTO.setFixedTerm(Integer.valueOf(fixedTerm));
            String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
            cardShowInfoDTO.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));
            // end_timestamp is optional for fixed-term cards. A missing key becomes "" and is
            // skipped, so endTimestamp stays unset instead of failing to parse.
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
            if(endTimestamp != null && !"".equals(endTimestamp)){
                cardShowInfoDTO.setEndTimestamp(Integer.valueOf(endTimestamp));
            }
        }else {
            throw new CardTimeException();
        }

        //处理可用时间
        String timeInfo = inDiscountCardWithBLOBs.getTimeLimit();
        List<CardShowInfoDTO.TimeInfoList> timeInfoLists = new ArrayList<CardShowInfoDTO.TimeInfoList>();
        // Same conversion as in cardUseInfo: each TimeLimit element becomes one entry, and a start
        // or end time is formatted only when both its hour and minute are present.
        if ( timeInfo != null && !"".equals(timeInfo) ) {
            List<TimeLimit> timeLimits = JSON.parseArray(timeInfo, TimeLimit.class);
            for(TimeLimit timeLimit : timeLimits){
                CardShowInfoDTO.TimeInfoList timeInfoList = new CardShowInfoDTO.TimeInfoList();
                if (timeLimit.getBegin_hour() != null && timeLimit.getBegin_minute() != null ) {
                    timeInfoList.setStartTime(this.timeFormatting(timeLimit.getBegin_hour())+":"+this.timeFormatting(timeLimit.getBegin_minute()));
                }
                if (timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null ) {
                    timeInfoList.setEndTime(this.timeFormatting(timeLimit.getEnd_hour())+":"+this.timeFormatting(timeLimit.getEnd_minute()));
                }
                timeInfoList.setTimeType(timeLimit.getType());
                timeInfoLists.add(timeInfoList);
            }
            cardShowInfoDTO.setTimeInfoLists(timeInfoLists);
        }

        //处理可用业务
        String businessService = inDiscountCardWithBLOBs.getBusinessService();
        // The business-service column holds a JSON array of strings, joined with commas and no
        // trailing separator. For example, ["A","B","C"] gives "A,B,C". The loop guard turns a
        // null parse result into an empty string.
        List<String> timeLimits = JSON.parseArray(businessService,String.class);
        String business = "";
        for(int i=0;timeLimits != null && i<timeLimits.size();i++){
            business+=timeLimits.get(i);
            if(i < (timeLimits.size() - 1)){
                business+=",";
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
     * 本地数据库已核销、跟已过期的数据列表
     * @param useCardListCondition
     * @return
     */
    public PagingResult<UseCardListDTO> useCardList(UseCardListCondition useCardListCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(useCardListCondition.getMerchantUserId());
        PagingResult<UseCardListDTO> pagingResult = new PagingResult<UseCardListDTO>();
        int totalCount = cardDalMapper.useCardListCount(merchantUserInfoDTO.getMerchantId(),null,null,useCardListCondition,merchantUserInfoDTO.getWXpublicPrimevalId());
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<UseCardListDTO> useCardListDTOS = cardDalMapper.useCardList(merchantUserInfoDTO.getMerchantId(),null,null,useCardListCondition,merchantUserInfoDTO.getWXpublicPrimevalId());
            pagingResult.setItems(useCardListDTOS);
        } else {
            List<UseCardListDTO> useCardListDTOS = new ArrayList<UseCardListDTO>();
            pagingResult.setItems(useCardListDTOS);
        }
        return pagingResult;
    }

    /**
     * 查看是否有该商品可以创建卡券的条件（商品是否审核通过）
     * @param checkCardCondition
     * @return
     */
    public Integer check(CheckCardCondition checkCardCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO =  this.merchantUserIdInfo(checkCardCondition.getMerchantUserId());
        InProductAudit inProductAudit = cardDalMapper.checkProductAudit(merchantUserInfoDTO.getMerchantId(),checkCardCondition.getProductId());
        // Returns 1 when there is no audit record for this merchant and product, or when its
        // status is anything other than 3. Only status 3 yields 0.
        if(inProductAudit == null ||  !( inProductAudit.getStatus().equals((byte)3))){
            return 1;
        }
        return 0;
    }

    /**
     * 获取商户当前选中的所有卡券信息（可用的）
     * @param cardShelvesCondition
     * @return
     */
    public CardShelvesDTO ShelvesList(CardShelvesCondition cardShelvesCondition) {
        // At least one identifier is required. When both are given, merchantUserId wins, and it
        // also runs the account-binding check that a bare merchantId skips.
        if(cardShelvesCondition == null || (cardShelvesCondition.getMerchantId() == null && cardShelvesCondition.getMerchantUserId() == null) ){
            throw new CardParameterException();
        }else{
            Long merchantId;
            if(cardShelvesCondition.getMerchantUserId() != null){
                MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(cardShelvesCondition.getMerchantUserId());
                merchantId = merchantUserInfoDTO.getMerchantId();
            }else{
                merchantId = cardShelvesCondition.getMerchantId();
            }
            // When the merchant has no shelves record, an empty DTO is returned that carries only
            // the preview URL and no card list.
            CardShelvesDTO cardShelves = cardDalMapper.shelvesInfo(merchantId);
            String cardId = "";
            List<CardShelvesListDTO> cardShelvesLists = new ArrayList<CardShelvesListDTO>();
            if(cardShelves != null ){
                cardId = cardShelves.getDiscountCardId();
                if(cardId != null && !"".equals(cardId)){
                    // The shelves record stores its card ids as one comma-separated string. For
                    // example, "12,15" triggers two primary-key lookups, and the entries keep that
                    // order. Each piece must parse as a Long.
                    String[] str = cardId.split(",");
                    for(int i=0; i < str.length; i++){
                        CardShelvesListDTO cardShelvesList = new CardShelvesListDTO();
                        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = inDiscountCardMapper.selectByPrimaryKey(Long.valueOf(str[i]));
                        cardShelvesList = this.transformShelvesList(inDiscountCardWithBLOBs);
                        // The id is set from the stored string, not from the loaded entity.
                        cardShelvesList.setId(Long.valueOf(str[i]));
                        cardShelvesLists.add(cardShelvesList);
                    }
                }
                cardShelves.setCardShelvesList(cardShelvesLists);
            }else{
                cardShelves = new CardShelvesDTO();
            }
            // The preview URL is the configured prefix with the merchant id appended directly. For
            // example, prefix P and merchant 7 give "P7".
            cardShelves.setPreviewUrl(shelvesUrl+merchantId);
            return cardShelves;
        }

    }

    /**
     * 获取商户下所有已有的卡券数据(不区分状态)
     * @param merchantUserId
     * @return
     */
    public List<CardShelvesListDTO> cardAllByMerchantId(Long merchantUserId) {
        MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(merchantUserId);
        // Every coupon of the merchant is converted, whatever its status. The order is whatever
        // the mapper returns.
        List<InDiscountCardWithBLOBs> inDiscountCardWithBLOBs = cardDalMapper.cardAllByMerchantId(merchantUserInfoDTO.getMerchantId());
        List<CardShelvesListDTO> cardShelvesListDTOS = new ArrayList<CardShelvesListDTO>();
        for(InDiscountCardWithBLOBs inDiscountCardWithBLOB: inDiscountCardWithBLOBs){
            CardShelvesListDTO cardShelvesList = new CardShelvesListDTO();
            cardShelvesList = this.transformShelvesList(inDiscountCardWithBLOB);
            cardShelvesList.setId(inDiscountCardWithBLOB.getId());
            cardShelvesListDTOS.add(cardShelvesList);
        }
        return cardShelvesListDTOS;
    }

    //卡卷展示信息格式转化
    private CardShelvesListDTO transformShelvesList(InDiscountCardWithBLOBs inDiscountCardWithBLOBs){
        CardShelvesListDTO cardShelvesList = new CardShelvesListDTO();
        cardShelvesList.setTitle(inDiscountCardWithBLOBs.getTitle());
        if(inDiscountCardWithBLOBs.getCodeType().equals((byte)1)){
            cardShelvesList.setDefaultDetail(inDiscountCardWithBLOBs.getDefaultDetail());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)2)){
            cardShelvesList.setGift(inDiscountCardWithBLOBs.getGift());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)3)){
            cardShelvesList.setDiscount(inDiscountCardWithBLOBs.getDiscount());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)4)){
            cardShelvesList.setReduceCost(inDiscountCardWithBLOBs.getReduceCost());
            cardShelvesList.setLeastCost(inDiscountCardWithBLOBs.getLeastCost());
        }else if(inDiscountCardWithBLOBs.getCodeType().equals((byte)5)){
            cardShelvesList.setDealDetail(inDiscountCardWithBLOBs.getDealDetail());
        }
        cardShelvesList.setCodeType(inDiscountCardWithBLOBs.getCodeType());
        //处理时间
        String dateType = inDiscountCardWithBLOBs.getDateInfo();
        JSONObject codeInfojson=JSONObject.fromObject(dateType);
        String type = codeInfojson.getString("type");
        cardShelvesList.setDateType(type);
        //判断时间类型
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
            // Same optional end_timestamp handling as in showInfo: an absent key becomes "" and
            // leaves the field unset.
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
            if(endTimestamp != null && !"".equals(endTimestamp)){
                cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
            }
        }
        return cardShelvesList;
    }

    /**
     * 获取对应日期下的签到的数据
     * @param cardStatisticalCondition
     * @return
     */
    public CardStatisticalInfoDTO cardStatistical(CardStatisticalCondition cardStatisticalCondition) {
        MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(cardStatisticalCondition.getMerchantUserId());
        // A day with no statistics row yields a fresh empty DTO, so the caller always gets an
        // object with the requested time set.
        CardStatisticalInfoDTO cardStatisticalInfoDTO = cardDalMapper.selectCardStatistical(merchantUserInfoDTO.getMerchantId(),cardStatisticalCondition.getTime());
        cardStatisticalInfoDTO = cardStatisticalInfoDTO == null ? new CardStatisticalInfoDTO() : cardStatisticalInfoDTO;
        cardStatisticalInfoDTO.setStatisticalTime(cardStatisticalCondition.getTime());
        return cardStatisticalInfoDTO;
    }

    /**
     * 该商户是否存在卡券货架记录
     * @param merchantUserId
     */
    public void checkShelves(Long merchantUserId) {
        MerchantUserInfoDTO merchantUserInfoDTO = this.merchantUserIdInfo(merchantUserId);
        InDiscountCardShelvesExample inDiscountCardShelvesExample = new InDiscountCardShelvesExample();
        // Matching is by merchant id only. Any number of rows above zero counts as present, and
        // the method returns normally; it signals absence only by throwing CardShelvesNoException.
        inDiscountCardShelvesExample.createCriteria().andMerchantIdEqualTo(merchantUserInfoDTO.getMerchantId());
        List<InDiscountCardShelves> inDiscountCardShelves = inDiscountCardShelvesMapper.selectByExample(inDiscountCardShelvesExample);
        if(inDiscountCardShelves == null || inDiscountCardShelves.size() == 0){
            throw new CardShelvesNoException();
        }

    }

    /**
     * 根据商户id和公众号id获取所有的券
     * @param cardAllCardListCondition
     * @return
     */
    public List<CardListDTO> allCardList(CardAllCardListCondition cardAllCardListCondition) {
        // Unlike most methods here, the ids are taken straight from the condition and passed to
        // the mapper without the merchant-account binding check.
        return cardDalMapper.allCardList(cardAllCardListCondition.getMerchantId(),cardAllCardListCondition.getPublicNameId());
    }
}
