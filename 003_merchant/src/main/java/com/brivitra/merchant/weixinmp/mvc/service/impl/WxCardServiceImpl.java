/*
 * Manages platform card coupons for a merchant: it signs page config, builds and validates card
 * payloads, looks up and consumes codes, copies platform card details into local discount-card
 * rows, and pages through consumption records. Most public methods start the same way: they
 * resolve the caller with userService.getMyInfo, then load the merchant's authorized account
 * through checkToken, whose access token goes to cardInterface. Platform replies are JSON strings
 * read with json-lib, and an errmsg of "ok" selects the success path. Local card rows keep
 * date_info, time_limit and business_service as JSON text, written by saveDiscountCard and read
 * back by conversionWxAddCard, searchCode and getCardShelves. The *New methods also check the
 * member-coupon repository and route matching codes to the member coupon application.
 */
package com.brivitra.merchant.weixinmp.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.member.business.coupon.ddd.application.MbrCouponApplication;
import com.brivitra.member.business.coupon.ddd.application.result.VerifyCouponResult;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrHasCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.VerifyTerminal;
import com.brivitra.member.business.coupon.ddd.domain.repository.MbrHasCouponRepository;
import com.brivitra.member.business.coupon.ddd.domain.service.CouponDomainService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.common.SHAUtil;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.weixinmp.mvc.dao.WxCardMapper;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CardShelves;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CardShelvesList;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.ResultWxCancelCode;
import com.brivitra.merchant.weixinmp.mvc.sal.CardInterface;
import com.brivitra.merchant.weixinmp.mvc.sal.command.ActionInfo;
import com.brivitra.merchant.weixinmp.mvc.sal.command.CardQrcode;
import com.brivitra.merchant.weixinmp.ddd.application.dto.CodesQrcode;
import com.brivitra.merchant.weixinmp.mvc.sal.common.contact.CardTypeEnum;
import com.brivitra.merchant.weixinmp.ddd.application.dto.AdvancedInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.BaseInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Card;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Cash;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.Code;
import com.brivitra.merchant.weixinmp.ddd.application.dto.DateInfo;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Discount;
import com.brivitra.merchant.weixinmp.ddd.application.dto.GeneralCoupon;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Gift;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Groupon;
import com.brivitra.merchant.weixinmp.ddd.application.dto.Sku;
import com.brivitra.merchant.weixinmp.ddd.application.dto.TimeLimit;
import com.brivitra.merchant.weixinmp.ddd.application.dto.UseCondition;
import com.brivitra.merchant.weixinmp.mvc.service.WxCardService;
import com.brivitra.merchant.weixinmp.ddd.application.dto.BaseUpdateInfo;
import com.brivitra.merchant.weixinmp.mvc.service.dto.CancelListVO;
import com.brivitra.merchant.weixinmp.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.weixinmp.mvc.service.dto.TimeInfoList;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxAddCard;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxCancelCode;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxUpdateCard;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivinia.partner.platform.dao.AgentDecryptDiscountCardMapper;
import com.brivinia.partner.platform.dao.AgentDiscountCardMapper;
import com.brivinia.partner.platform.model.AgentDecryptDiscountCardWithBLOBs;
import com.brivinia.partner.platform.model.AgentDiscountCardWithBLOBs;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 微信卡券
 */
@Service
public class WxCardServiceImpl implements WxCardService {

    /**
     * Platform error messages and the computed signature are logged at info level; exceptions
     * swallowed in confirmToMap and refreshCodes go to printStackTrace, not to this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(WxCardServiceImpl.class);

    /**
     * Resolves the caller's merchant, store and store-user ids; every public method except config
     * calls it first and stops with IllegalAccessErrorException on a null result.
     */
    @Autowired
    private UserService userService;
    /**
     * Writes local card rows by primary key: selective inserts and updates from saveDiscountCard,
     * refreshCodes, updateCard and updateQrcodeUrl, and single-row reads in getCardShelves.
     */
    @Autowired
    private AgentDiscountCardMapper agentDiscountCardMapper;
    /**
     * Holds the project-specific queries: the authorized account lookup, card lookup by merchant
     * and card id, the consumption-record fallback by code, the cancel-list count and page
     * queries, and the shelf lookup.
     */
    @Autowired
    private WxCardMapper wxCardMapper;
    /**
     * Stores one consumption record per successful platform consume, written only after the
     * platform's consume reply returns errmsg "ok".
     */
    @Autowired
    private AgentDecryptDiscountCardMapper agentDecryptDiscountCardMapper;
    /**
     * Gateway to the card platform; each call takes the merchant's authorizer access token and
     * returns the raw JSON reply, which callers parse and check by its errmsg field.
     */
    @Autowired
    private CardInterface cardInterface;

    /**
     * Resolves a member coupon code against the caller's merchant, store and store user for the PC
     * terminal, returning the coupon definition and the held coupon together.
     */
    @Autowired
    protected MbrCouponApplication mbrCouponApplication;
    /**
     * Confirms use of a verified member coupon in cancelCodeNew, taking the pair that
     * mbrCouponApplication returned plus the note.
     */
    @Autowired
    private CouponDomainService couponDomainService;
    /**
     * Finds a held member coupon by its verify code; a non-null hit makes searchCodeNew and
     * cancelCodeNew treat the code as a member coupon rather than a platform card.
     */
    @Autowired
    private MbrHasCouponRepository mbrHasCouponRepository;

    @Value("${wx.cardURL:}")
    private String cardURL;
    /**
     * Prefix for the shelf preview url in getCardShelves; the merchant id is appended directly, so
     * an absent property leaves just the merchant id as the url.
     */
    @Value("${wx.card.shelvesUrl:}")
    private String shelvesUrl;

    /**
     * Builds the JS config for a page and signs it: every non-null String or Integer field except
     * appid and signature becomes key=value, joined by & in ascending key order because
     * confirmToMap returns a TreeMap. For example fields named noncestr and url yield a string
     * starting noncestr=…&…url=…, and the appid travels in the config but stays out of the signed
     * string. The joined text is hashed by SHAUtil.SHAOne and stored as the signature.
     */
    @Override
    public ConfigCard config(String appid,String jsapiTicket,String url) throws Exception {
        // The timestamp is epoch milliseconds divided by 1000, so 1700000000123 ms becomes
        // "1700000000"; the nonce comes from RandomDigital and the url and ticket are taken as
        // given.
        ConfigCard configCard = new ConfigCard();
        //获取AppId
        configCard.setAppid(appid);
        //获取 timestamp
        configCard.setTimestamp(String.valueOf(System.currentTimeMillis()/1000));
        //获取nonceStr
        configCard.setNoncestr(RandomDigital.randomNumber(29));
        configCard.setUrl(url);
        //获取jsapiTicket
        configCard.setJsapi_ticket(jsapiTicket);
        // Values are read by reflection, so adding a String or Integer field to ConfigCard adds it
        // to the signed string as well, in its sorted position.
        Map<String,String> confirm=confirmToMap(configCard);
        //使用TreeMap自动排序
        StringBuilder SignatureString = new StringBuilder();
        // Every pair is followed by &, leaving one extra separator at the end that the step below
        // removes.
        for(Map.Entry<String,String> map : confirm.entrySet()){
            SignatureString.append(map.getKey());
            SignatureString.append("=");
            SignatureString.append(map.getValue());
            SignatureString.append("&");
        }
        // Drops the trailing & left by the loop; the guard keeps an empty map from calling
        // deleteCharAt(-1), which would throw StringIndexOutOfBoundsException.
        if(SignatureString.length()>0){
            SignatureString.deleteCharAt(SignatureString.length()-1);
        }
        //加密生成签名
        String sign = SHAUtil.SHAOne(SignatureString.toString());
        log.info("签名："+sign);
        configCard.setSignature(sign);
        if(configCard==null){
            throw new ParameterException("参数异常");
        }
        return configCard;
    }

    /**
     * Maps each field declared on ConfigCard itself (getDeclaredFields skips inherited ones) to
     * its string value, leaving out nulls, appid, signature and any value that is neither String
     * nor Integer. TreeMap keeps keys in natural String order, which sets the order of pairs in
     * the signature string regardless of declaration order.
     */
    private static Map<String, String> confirmToMap(ConfigCard configCard) {
        //创建一个 Map 集合
        Map<String, String> map = new TreeMap<>();
        // 获取 ConfigCard 所有的字段
        Field[] fields = ConfigCard.class.getDeclaredFields();
        // 遍历每一个字段
        for (Field field : fields) {
            // 设置私有属性访问权限
            field.setAccessible(true);
            try {
                // 调用方法获取字段的值
                Object value = field.get(configCard);
                // Both name checks run after the null check, so a null field is skipped whatever
                // its name.
                if(value!=null && !field.getName().equals("signature") &&!field.getName().equals("appid")){
                    if (value instanceof String) {
                        // 将字段名和它的值存入到 Map 中
                        map.put(field.getName(), (String) value);
                    } else if(value instanceof Integer){
                        map.put(field.getName(), String.valueOf(value));
                    }
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is printed and left out, so the signature is still
                // built from the remaining fields instead of failing.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Looks up a code on the platform and merges it with the local card definition into a
     * WxCancelCode. An errmsg of "ok" means a live code: dates, consumability and status come from
     * the platform reply and card details from the card stored under the reply's card_id. Any
     * other errmsg falls back to the local record found by the code itself, which carries a note
     * and cancel time and is always reported as not consumable.
     */
    @Override
    public WxCancelCode searchCode(Long userId, String code,String type) throws Exception {
        if(code==null || "".equals(code)){
            throw new ParameterException("卡券号不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }

        // Throws OtherException when the merchant has no authorized account or its state is "0",
        // so no platform call is made without a token.
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();

        // The reply's errmsg alone decides which of the three branches below builds the result.
        String result = cardInterface.searchCode(token, code);
        JSONObject jsonObject = JSONObject.fromObject(result);
        // json-lib's getString throws JSONException when the key is absent, so a reply without
        // errmsg ends the method with that exception rather than reaching the last branch.
        String checkCard = jsonObject.getString("errmsg");
        WxCancelCode wxCancelCode = new WxCancelCode();
        if (checkCard != null && "ok".equals(checkCard)) {
            // The card block is a nested JSON object; it is re-parsed from its string form to read
            // begin_time, end_time and card_id.
            String card = jsonObject.getString("card");
            JSONObject cardJson = JSONObject.fromObject(card);
            //开始时间
            String beginTime = cardJson.getString("begin_time");
            if (beginTime != null && !"".equals(beginTime)) {
                // begin_time is in seconds; multiplying by 1000L gives the milliseconds Date
                // expects, and the day is written as yyyy-MM-dd in the JVM default time zone.
                Long begin = Long.parseLong(beginTime) * 1000L;
                String beginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(begin));
                wxCancelCode.setBeginTime(beginDate);
            }
            //结束时间
            String endTime = cardJson.getString("end_time");
            if (endTime != null && !"".equals(endTime)) {
                Long end = Long.parseLong(endTime) * 1000L;
                String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
                wxCancelCode.setEndTime(endDate);
            }
            //能否核销
            String canConsume = jsonObject.getString("can_consume");
            // can_consume "true" maps to 0 and anything else to 1, so in WxCancelCode 0 means the
            // code can be consumed; the member path in verifyMbrHasCoupon keeps the same
            // convention.
            wxCancelCode.setCanConsume("true".equals(canConsume)?((byte) 0):((byte) 1));
            //卡券状态
            String userCardStatus = jsonObject.getString("user_card_status");
            wxCancelCode.setUserCardStatus(userCardStatus);
            //卡券id
            String cardNumber = cardJson.getString("card_id");
            // discountNumber carries the customer's code, while the platform card_id is used only
            // to find the local card definition.
            wxCancelCode.setDiscountNumber(code);
            //根据cardId查询卡券信息
            AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(),cardNumber,null);
            if(agentDiscountCardWithBLOBs==null){
                throw new ParameterException("无该卡券，请核对卡券编号或同步后台列表数据后操作");
            }
            //卡券名称
            wxCancelCode.setTitle(agentDiscountCardWithBLOBs.getTitle());
            //卡券logo
            wxCancelCode.setLogoUrl(agentDiscountCardWithBLOBs.getLogoUrl());
            //卡券codeType
            wxCancelCode.setCodeType(agentDiscountCardWithBLOBs.getCodeType());
            //是否可叠加
            wxCancelCode.setCanUseWithOtherDiscount(agentDiscountCardWithBLOBs.getCanUseWithOtherDiscount());
            // codeType selects which type-specific field is copied: 1 general coupon detail, 2
            // gift, 3 discount, 4 least and reduce cost, 5 deal detail, matching what refreshCodes
            // writes; any other value throws.
            if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
                wxCancelCode.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
                wxCancelCode.setGift(agentDiscountCardWithBLOBs.getGift());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
                wxCancelCode.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
                wxCancelCode.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
                wxCancelCode.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
                wxCancelCode.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
            } else {
                //卡券信息有误
                log.info("卡券信息有误,请联系管理员(错误)：" +checkCard);
                throw new ParameterException("卡券信息有误,请联系管理员");
            }
            //描述
            wxCancelCode.setDescription(agentDiscountCardWithBLOBs.getDescription());
            //时间类型
            String timeInfo = agentDiscountCardWithBLOBs.getTimeLimit();
            List<TimeInfoList> timeInfoLists  = new ArrayList<>();
            // time_limit is stored as a JSON array of TimeLimit; each entry becomes HH:mm strings,
            // so begin_hour 9 and begin_minute 5 give "09:05". A side with a null hour or minute
            // stays unset, and a null or empty column leaves timeInfoLists unset on the result.
            if(timeInfo != null && !"".equals(timeInfo)){
                List<TimeLimit> timeLimits = JSON.parseArray(timeInfo,TimeLimit.class);
                for(TimeLimit timeLimit:timeLimits){
                    TimeInfoList timeInfoList=new TimeInfoList();
                    timeInfoList.setTimeType(timeLimit.getType());
                    if(timeLimit.getBegin_hour()!=null && timeLimit.getBegin_minute()!=null){
                        timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour())+":"+timeFormatting(timeLimit.getBegin_minute()));
                    }
                    if(timeLimit.getEnd_hour()!=null && timeLimit.getEnd_minute()!=null){
                        timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour())+":"+timeFormatting(timeLimit.getEnd_minute()));
                    }
                    timeInfoLists.add(timeInfoList);
                }
                wxCancelCode.setTimeInfoLists(timeInfoLists);
            }
        } else if(checkCard != null && !"ok".equals(checkCard)){
            ResultWxCancelCode resultWxCancelCode = new ResultWxCancelCode();
            // The fallback is matched by the code itself, not by a card id, so it finds only codes
            // that have a local record under this merchant.
            resultWxCancelCode=wxCardMapper.cardInfo(muc.getMerchantId(),null,null,code);
            if(resultWxCancelCode==null){
                throw new ParameterException("无法查到相关信息，请仔细核对并重新输入");
            }
            //核销备注
            wxCancelCode.setNote(resultWxCancelCode.getNote());
            //是否可叠加
            wxCancelCode.setCanUseWithOtherDiscount(resultWxCancelCode.getCanUseWithOtherDiscount());
            //卡券状态
            wxCancelCode.setUserCardStatus(resultWxCancelCode.getUserCardStatus());
            //卡券id
            wxCancelCode.setDiscountNumber(resultWxCancelCode.getDiscountNumber());
            //能否核销
            wxCancelCode.setCanConsume((byte) 1);
            //卡券名称
            wxCancelCode.setTitle(resultWxCancelCode.getTitle());
            //卡券logo
            wxCancelCode.setLogoUrl(resultWxCancelCode.getLogoUrl());
            //卡券codeType
            wxCancelCode.setCodeType(resultWxCancelCode.getCodeType());
            //核销时间
            wxCancelCode.setCancelTime(resultWxCancelCode.getCancelTime());

            // Same codeType dispatch as the live branch, read from the local record, and an
            // unknown type throws the same way.
            if (resultWxCancelCode.getCodeType().equals((byte) 1)) {
                wxCancelCode.setDefaultDetail(resultWxCancelCode.getDefaultDetail());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 2)) {
                wxCancelCode.setGift(resultWxCancelCode.getGift());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 3)) {
                wxCancelCode.setDiscount(resultWxCancelCode.getDiscount());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 4)) {
                wxCancelCode.setLeastCost(resultWxCancelCode.getLeastCost());
                wxCancelCode.setReduceCost(resultWxCancelCode.getReduceCost());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 5)) {
                wxCancelCode.setDealDetail(resultWxCancelCode.getDealDetail());
            } else {
                //卡券信息有误
                log.info("卡券信息有误,请联系管理员(错误)：" +checkCard);
                throw new ParameterException("卡券信息有误,请联系管理员");
            }
            //描述
            wxCancelCode.setDescription(resultWxCancelCode.getDescription());
            //时间类型
            String timeInfo = resultWxCancelCode.getTimeLists();
            List<TimeInfoList> timeInfoLists  = new ArrayList<>();
            if(timeInfo != null && !"".equals(timeInfo)){
                List<TimeLimit> timeLimits = JSON.parseArray(timeInfo,TimeLimit.class);
                for(TimeLimit timeLimit:timeLimits){
                    TimeInfoList timeInfoList=new TimeInfoList();
                    timeInfoList.setTimeType(timeLimit.getType());
                    if(timeLimit.getBegin_hour()!=null && timeLimit.getBegin_minute()!=null){
                        timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour())+":"+timeFormatting(timeLimit.getBegin_minute()));
                    }
                    if(timeLimit.getEnd_hour()!=null && timeLimit.getEnd_minute()!=null){
                        timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour())+":"+timeFormatting(timeLimit.getEnd_minute()));
                    }
                    timeInfoLists.add(timeInfoList);
                }
                wxCancelCode.setTimeInfoLists(timeInfoLists);
            }
        } else {
            // Reached only when errmsg is null, in which case no local lookup is tried and the
            // method throws.
            log.info("无法查到相关信息，请仔细核对并重新输入(错误)：" + checkCard);
            throw new ParameterException("无法查到相关信息或已核销，请仔细核对并重新输入");
        }
        return wxCancelCode;
    }

    /**
     * Consumes a platform card code and records the verification locally. The order is: platform
     * query, NORMAL status check, local card lookup, platform consume, then the record insert and
     * discountCardGal on the card id.
     */
    @Override
    public void cancelCode(Long userId, String code, String note) throws Exception {
        if(code==null || "".equals(code)){
            throw new ParameterException("卡券号不能为空");
        }
        // The caller's merchant, store and store-user ids from this lookup are written onto the
        // consumption record below.
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }

        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();

        // The query call comes before any write, so its user_card_status and card_id decide
        // whether the consume call is made at all.
        String result = cardInterface.searchCode(token, code);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            //卡券状态
            String userCardStatus = jsonObject.getString("user_card_status");
            // Any status other than NORMAL stops the flow before the platform consume call, so a
            // code in another state is not sent for consumption.
            if(!"NORMAL".equals(userCardStatus)){
                throw new ParameterException("卡券状态异常,请确认用户卡券状态");
            }
            // The card is read from the query response, and must be stored here before the code is
            // consumed.
            String card = jsonObject.getString("card");
            JSONObject cardJson = JSONObject.fromObject(card);
            //卡券id
            String cardNumber = cardJson.getString("card_id");
            //根据cardId查询卡券信息
            AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(), cardNumber, null);
            // A card the local table does not know stops the flow before consumption, so each
            // recorded consumption can point at a local card id.
            if(agentDiscountCardWithBLOBs==null){
                throw new ParameterException("请同步信息后继续操作");
            }
            String codeinfo = cardInterface.cancelCode(token, code);
            JSONObject codeInfojson = JSONObject.fromObject(codeinfo);
            String checkCardErrmsg = codeInfojson.getString("errmsg");
            // Only an ok reply from the consume call writes the local record; any other errmsg is
            // logged and raised as a ParameterException with nothing stored.
            if (checkCardErrmsg != null && "ok".equals(checkCardErrmsg)) {
                //卡券核销,添加记录
                AgentDecryptDiscountCardWithBLOBs agentDecryptDiscountCardWithBLOBs = new AgentDecryptDiscountCardWithBLOBs();
                agentDecryptDiscountCardWithBLOBs.setNote(note);
                agentDecryptDiscountCardWithBLOBs.setDescription(agentDiscountCardWithBLOBs.getDescription());
                // The record is written with status CONSUMED and tagged with the same merchant,
                // store and store-user ids that the cancel-list methods pass as filters.
                agentDecryptDiscountCardWithBLOBs.setStatus("CONSUMED");
                agentDecryptDiscountCardWithBLOBs.setDiscountNumber(code);
                agentDecryptDiscountCardWithBLOBs.setDiscountCardId(agentDiscountCardWithBLOBs.getId());
                agentDecryptDiscountCardWithBLOBs.setStoreId(muc.getStoreId());
                agentDecryptDiscountCardWithBLOBs.setMerchantId(muc.getMerchantId());
                agentDecryptDiscountCardWithBLOBs.setStoreUserId(muc.getStoreUserId());
                // A selective insert writes only the fields set above; the note may be null when
                // the caller gave none.
                agentDecryptDiscountCardMapper.insertSelective(agentDecryptDiscountCardWithBLOBs);
                wxCardMapper.discountCardGal(agentDiscountCardWithBLOBs.getId());
            }else{
                log.info("核销失败(错误)：" + checkCardErrmsg);
                throw new ParameterException("核销失败");
            }
        } else {
            log.info("核销失败(错误)：" + checkCard);
            throw new ParameterException("核销失败");
        }
    }

    /**
     * Builds the update payload for an existing card, checking new dates against the stored card's
     * date_info. For types other than DATE_TYPE_FIX_TERM the validity window may only widen:
     * stored begin 1000 and end 2000 accept a request of 900 and 2100 but reject a begin of 1100
     * or an end of 1900. The stored JSON must contain a type key, since json-lib's getString
     * throws when it is absent.
     */
    private BaseUpdateInfo getBaseUpdateInfo(WxUpdateCard wxUpdateCard, AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs) throws Exception {
        BaseUpdateInfo baseInfo = new BaseUpdateInfo();
        baseInfo.setLogo_url(wxUpdateCard.getLogoUrl());
        baseInfo.setCode_type(wxUpdateCard.getBaseCodeType());
        baseInfo.setNotice(wxUpdateCard.getNotice());
        baseInfo.setColor(wxUpdateCard.getColor());
        baseInfo.setService_phone(wxUpdateCard.getServicePhone());
        baseInfo.setDescription(wxUpdateCard.getDescription());
        // A null get limit is replaced by 1 on the request object itself, so the caller sees the
        // default afterwards as well.
        if (wxUpdateCard.getGetLimit() == null || "".equals(wxUpdateCard.getGetLimit())) {
            wxUpdateCard.setGetLimit(1);
        }
        baseInfo.setGet_limit(wxUpdateCard.getGetLimit());
        // The 0/1 flags read 0 as true and 1 as false; null counts as 0, and any other value
        // leaves the payload flag unset.
        if (wxUpdateCard.getCanShare() == null || wxUpdateCard.getCanShare().equals((byte) 0)) {
            baseInfo.setCan_share(true);
        } else if (wxUpdateCard.getCanShare() != null && wxUpdateCard.getCanShare().equals((byte) 1)) {
            baseInfo.setCan_share(false);
        }
        if (wxUpdateCard.getCanGiveFriend() == null || wxUpdateCard.getCanGiveFriend().equals((byte) 0)) {
            baseInfo.setCan_give_friend(true);
        } else if (wxUpdateCard.getCanGiveFriend() != null && wxUpdateCard.getCanGiveFriend().equals((byte) 1)) {
            baseInfo.setCan_give_friend(false);
        }
        DateInfo dateInfo = new DateInfo();
        // checkTime rejects an end day before the begin day, and passes without checking when
        // either timestamp is null.
        checkTime(wxUpdateCard.getBeginTimestamp(), wxUpdateCard.getEndTimestamp());
        String beginTime = "";
        String endTime = "";
        String dateInfoJson = agentDiscountCardWithBLOBs.getDateInfo();
        JSONObject jsonObject = JSONObject.fromObject(dateInfoJson);
        //固定时长类型不修改有效期
        if (jsonObject.getString("type") != null && !"DATE_TYPE_FIX_TERM".equals(jsonObject.getString("type"))) {
            // An absent key becomes "" and is rejected just below; present values are compared as
            // seconds through Long.parseLong.
            beginTime = String.valueOf(jsonObject.get("begin_timestamp") == null ? "" : jsonObject.get("begin_timestamp"));
            endTime = String.valueOf(jsonObject.get("end_timestamp") == null ? "" : jsonObject.get("end_timestamp"));
            if (beginTime == null || "".equals(beginTime)) {
                throw new ParameterException("开始时间不能为空");
            }
            if (endTime == null || "".equals(endTime)) {
                throw new ParameterException("结束时间不能为空");
            }
            // Both request timestamps are unboxed for these comparisons, so this path requires
            // them non-null.
            if (wxUpdateCard.getBeginTimestamp() > Long.parseLong(beginTime)) {
                throw new ParameterException("开始时间只能修改为提前的时间");
            }
            if (wxUpdateCard.getEndTimestamp() < Long.parseLong(endTime)) {
                throw new ParameterException("结束时间只能修改为往后的时间");
            }
            // The date type sent comes from the request, while the range checks above use the
            // stored values.
            dateInfo.setType(wxUpdateCard.getDateType());
            dateInfo.setBegin_timestamp(wxUpdateCard.getBeginTimestamp());
            dateInfo.setEnd_timestamp(wxUpdateCard.getEndTimestamp());
            baseInfo.setDate_info(dateInfo);
        }
        // The custom url fields are copied as given, with no validation.
        baseInfo.setCustom_url(wxUpdateCard.getCustomUrl());
        baseInfo.setCustom_url_name(wxUpdateCard.getCustomUrlName());
        baseInfo.setCustom_url_sub_title(wxUpdateCard.getCustomUrlSubTitle());
        return baseInfo;
    }

    /**
     * Pages the merchant's consumption records for the authorized account's user name, filtered by
     * type, time range and name. The count runs first and the list query is skipped when it is
     * zero, leaving cancelLists unset. The returned Page is a new object holding only the total
     * count, not the caller's paging settings.
     */
    @Override
    public CancelListVO cancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String publicNameId = agentWXPublicUserInfo.getUserName();
        // The two null arguments are the store and store-user filters, so this variant covers
        // every store of the merchant.
        int totalcount = wxCardMapper.cancelListCount(muc.getMerchantId(), null, null, name, codeType, startTime, endTime, publicNameId);
        Page pages = new Page();
        pages.setTotalCount(totalcount);
        result.setPage(pages);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelList(muc.getMerchantId(), null, null, name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    /**
     * Same flow as cancelList, narrowed to the caller's store by passing muc's storeId as the
     * second filter.
     */
    @Override
    public CancelListVO storeCancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String publicNameId = agentWXPublicUserInfo.getUserName();
        int totalcount = wxCardMapper.cancelListCount(muc.getMerchantId(), muc.getStoreId(), null, name, codeType, startTime, endTime, publicNameId);
        Page pages = new Page();
        pages.setTotalCount(totalcount);
        result.setPage(pages);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelList(muc.getMerchantId(), muc.getStoreId(), null, name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    /**
     * Same flow as cancelList, narrowed to records of the calling store user passed as the third
     * filter, with storeId left null.
     */
    @Override
    public CancelListVO clerkCancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String publicNameId = agentWXPublicUserInfo.getUserName();
        int totalcount = wxCardMapper.cancelListCount(muc.getMerchantId(), null, muc.getStoreUserId(), name, codeType, startTime, endTime, publicNameId);
        Page pages = new Page();
        pages.setTotalCount(totalcount);
        result.setPage(pages);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelList(muc.getMerchantId(), null, muc.getStoreUserId(), name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    /**
     * Builds a GROUPON card: the deal detail is required, then base and advanced info come from
     * the shared builders, and the raw platform reply is returned for the caller to parse.
     */
    private String groupon(String token, WxAddCard wxAddCard) throws Exception {

        Code code = new Code();
        Card card = new Card();
        card.setCard_type("GROUPON");
        Groupon groupon = new Groupon();
        if (wxAddCard.getDealDetail() == null || "".equals(wxAddCard.getDealDetail())) {
            throw new ParameterException("团购详情为空");
        }
        groupon.setDeal_detail(wxAddCard.getDealDetail());
        BaseInfo baseInfo = new BaseInfo();
        // getBaseInfo does all date and stock validation, so a bad request fails here before
        // addCard is called.
        baseInfo = getBaseInfo(wxAddCard);
        groupon.setBase_info(baseInfo);
        AdvancedInfo advancedInfo = new AdvancedInfo();
        advancedInfo = getAdvancedInfo(wxAddCard);
        groupon.setAdvanced_info(advancedInfo);

        card.setGroupon(groupon);
        code.setCard(card);

        return cardInterface.addCard(token, code);
    }

    /**
     * Builds a CASH card; least and reduce cost must both be present and are passed through as
     * given, then the shared builders validate dates and stock before addCard.
     */
    private String cash(String token, WxAddCard wxAddCard) throws Exception {

        Code code = new Code();
        Card card = new Card();
        card.setCard_type("CASH");
        Cash cash = new Cash();
        BaseInfo baseInfo = new BaseInfo();
        AdvancedInfo advancedInfo = new AdvancedInfo();
        if (wxAddCard.getLeastCost() == null || "".equals(wxAddCard.getLeastCost())) {
            throw new ParameterException("起用金额不能为空,如无起用门槛则填0");
        }
        if (wxAddCard.getReduceCost() == null || "".equals(wxAddCard.getReduceCost())) {
            throw new ParameterException("减免金额不能为空");
        }
        cash.setLeast_cost(wxAddCard.getLeastCost());
        cash.setReduce_cost(wxAddCard.getReduceCost());
        baseInfo = getBaseInfo(wxAddCard);
        cash.setBase_info(baseInfo);
        advancedInfo = getAdvancedInfo(wxAddCard);
        cash.setAdvanced_info(advancedInfo);

        card.setCash(cash);
        code.setCard(card);

        return cardInterface.addCard(token, code);
    }

    /**
     * Builds a GIFT card; the gift text is required, and the shared builders run before addCard.
     */
    private String gift(String token, WxAddCard wxAddCard) throws Exception {

        Code code = new Code();
        Card card = new Card();
        card.setCard_type("GIFT");
        Gift gift = new Gift();
        BaseInfo baseInfo = new BaseInfo();
        AdvancedInfo advancedInfo = new AdvancedInfo();
        if (wxAddCard.getGift() == null || "".equals(wxAddCard.getGift())) {
            throw new ParameterException("兑换内容不能为空");
        }
        gift.setGift(wxAddCard.getGift());
        baseInfo = getBaseInfo(wxAddCard);
        gift.setBase_info(baseInfo);
        advancedInfo = getAdvancedInfo(wxAddCard);
        gift.setAdvanced_info(advancedInfo);
        card.setGift(gift);
        code.setCard(card);

        return cardInterface.addCard(token, code);
    }

    /**
     * Builds a GENERAL_COUPON card; the default detail is required, and the shared builders run
     * before addCard.
     */
    private String generalCoupon(String token, WxAddCard wxAddCard) throws Exception {

        Code code = new Code();
        Card card = new Card();
        card.setCard_type("GENERAL_COUPON");
        GeneralCoupon generalCoupon = new GeneralCoupon();
        BaseInfo baseInfo = new BaseInfo();
        AdvancedInfo advancedInfo = new AdvancedInfo();
        if (wxAddCard.getDefaultDetail() == null || "".equals(wxAddCard.getDefaultDetail())) {
            throw new ParameterException("优惠详情不能为空");
        }
        generalCoupon.setDefault_detail(wxAddCard.getDefaultDetail());
        baseInfo = getBaseInfo(wxAddCard);
        generalCoupon.setBase_info(baseInfo);
        advancedInfo = getAdvancedInfo(wxAddCard);
        generalCoupon.setAdvanced_info(advancedInfo);
        card.setGeneral_coupon(generalCoupon);
        code.setCard(card);

        return cardInterface.addCard(token, code);
    }

    /**
     * Builds a DISCOUNT card; the discount value must be present, and the shared builders run
     * before addCard.
     */
    private String discount(String token, WxAddCard wxAddCard) throws Exception {

        Code code = new Code();
        Card card = new Card();
        card.setCard_type("DISCOUNT");
        Discount discount = new Discount();
        BaseInfo baseInfo = new BaseInfo();
        AdvancedInfo advancedInfo = new AdvancedInfo();
        if (wxAddCard.getDiscount() == null || "".equals(wxAddCard.getDiscount())) {
            throw new ParameterException("打折额度不能为空");
        }
        discount.setDiscount(wxAddCard.getDiscount());
        baseInfo = getBaseInfo(wxAddCard);
        discount.setBase_info(baseInfo);
        advancedInfo = getAdvancedInfo(wxAddCard);
        discount.setAdvanced_info(advancedInfo);
        card.setDiscount(discount);
        code.setCard(card);

        return cardInterface.addCard(token, code);
    }

    /**
     * Asks the platform for a QR_CARD code for one card id and returns its url. A non-ok reply is
     * only logged and "" is returned, so callers store an empty url instead of failing;
     * refreshCodes later asks again for an existing row whose stored url is "" and whose quantity
     * is non-zero.
     */
    private String createQrcodeUrl(String token, String codeId) throws Exception {
        CodesQrcode codeQrcode = new CodesQrcode();
        //根据卡券id获取二维码
        codeQrcode.setAction_name("QR_CARD");
        ActionInfo actionInfo = new ActionInfo();

        String qrcodeUrl = "";
        CardQrcode card = new CardQrcode();
        card.setCard_id(codeId);
        actionInfo.setCard(card);
        codeQrcode.setAction_info(actionInfo);
        String result = cardInterface.createQrcodeUrl(token, codeQrcode);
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
     * Selective update by primary key: only the id and QR url are set on the entity, so the other
     * columns keep their stored values.
     */
    private void updateQrcodeUrl(Long cardId, String url) throws Exception {
        AgentDiscountCardWithBLOBs discountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
        discountCardWithBLOBs.setId(cardId);
        discountCardWithBLOBs.setQrcodeUrl(url);
        agentDiscountCardMapper.updateByPrimaryKeySelective(discountCardWithBLOBs);
    }

    /**
     * Rebuilds the WxAddCard request form from a stored card row, the reverse of saveDiscountCard.
     * date_info must be DATE_TYPE_FIX_TIME_RANGE with begin and end, or DATE_TYPE_FIX_TERM with
     * fixed_term, fixed_begin_term and an optional end; any other type throws. Stored time limits
     * return as HH:mm strings and the business_service array as a comma-joined string.
     */
    private WxAddCard conversionWxAddCard(AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs) throws Exception {
        WxAddCard wxAddCard = new WxAddCard();
        wxAddCard.setCodeType(agentDiscountCardWithBLOBs.getCodeType());
        // Only the field for the stored codeType is copied, with the same 1 to 5 meaning as
        // searchCode; an unknown type copies none and does not throw here.
        if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
            wxAddCard.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
            wxAddCard.setGift(agentDiscountCardWithBLOBs.getGift());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
            wxAddCard.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
            wxAddCard.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
            wxAddCard.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
        } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
            wxAddCard.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
        }
        wxAddCard.setQuantity(agentDiscountCardWithBLOBs.getQuantity());
        wxAddCard.setGetLimit(agentDiscountCardWithBLOBs.getGetLimit());
        wxAddCard.setLogoUrl(agentDiscountCardWithBLOBs.getLogoUrl());
        wxAddCard.setBaseCodeType(agentDiscountCardWithBLOBs.getBaseCodeType());
        wxAddCard.setBrandName(agentDiscountCardWithBLOBs.getBrandName());
        wxAddCard.setTitle(agentDiscountCardWithBLOBs.getTitle());
        wxAddCard.setColor(agentDiscountCardWithBLOBs.getColor());
        wxAddCard.setNotice(agentDiscountCardWithBLOBs.getNotice());
        wxAddCard.setDescription(agentDiscountCardWithBLOBs.getDescription());

        String dateType = agentDiscountCardWithBLOBs.getDateInfo();

        JSONObject codeInfojson = JSONObject.fromObject(dateType);

        String type = codeInfojson.getString("type");
        wxAddCard.setDateType(type);
        if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
            String beginTimestamp = codeInfojson.getString("begin_timestamp");
            // Integer.valueOf throws NumberFormatException if the stored value is not a plain
            // integer, and json-lib's getString throws if the key is absent.
            wxAddCard.setBeginTimestamp(Integer.valueOf(beginTimestamp));

            String endTimestamp = codeInfojson.getString("end_timestamp");
            wxAddCard.setEndTimestamp(Integer.valueOf(endTimestamp));
        } else if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
            String fixedTerm = codeInfojson.getString("fixed_term");
            wxAddCard.setFixedTerm(Integer.valueOf(fixedTerm));

            String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
            wxAddCard.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));

            // An absent end_timestamp becomes "" and is skipped, since a fixed-term card may carry
            // no end.
            String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
            if (endTimestamp != null && !"".equals(endTimestamp)) {
                wxAddCard.setEndTimestamp(Integer.valueOf(endTimestamp));
            }

        } else {
            throw new ParameterException("时间参数有误");
        }

        // Time limits are rebuilt with the same HH:mm conversion as searchCode, so getTimeLimit
        // can parse them back unchanged.
        String timeInfo = agentDiscountCardWithBLOBs.getTimeLimit();
        List<TimeInfoList> timeInfoLists = new ArrayList<>();
        if (timeInfo != null && !"".equals(timeInfo)) {
            List<TimeLimit> timeLimits = JSON.parseArray(timeInfo, TimeLimit.class);
            for (TimeLimit timeLimit : timeLimits) {
                TimeInfoList timeInfoList = new TimeInfoList();
                if (timeLimit.getBegin_hour() != null && timeLimit.getBegin_minute() != null) {
                    timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour()) + ":" + timeFormatting(timeLimit.getBegin_minute()));
                }
                if (timeLimit.getEnd_hour() != null && timeLimit.getEnd_minute() != null) {
                    timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour()) + ":" + timeFormatting(timeLimit.getEnd_minute()));
                }
                timeInfoList.setTimeType(timeLimit.getType());
                timeInfoLists.add(timeInfoList);
            }
            wxAddCard.setTimeInfoLists(timeInfoLists);
        }

        String businessService = agentDiscountCardWithBLOBs.getBusinessService();
        // fastjson parses the stored JSON array of strings; joining with commas restores the form
        // getBusinessService splits, so ["A","B"] becomes "A,B" and an empty array becomes "".
        List<String> timeLimits = JSON.parseArray(businessService, String.class);
        String business = "";
        for (int i = 0; i < timeLimits.size(); i++) {
            business += timeLimits.get(i);
            if (i < timeLimits.size() - 1) {
                business += ",";
            }
        }
        wxAddCard.setBusinessService(business);
        // The 0/1 flags are copied as stored, keeping the 0 = true convention that getBaseInfo and
        // getAdvancedInfo read.
        wxAddCard.setCanUseWithOtherDiscount(agentDiscountCardWithBLOBs.getCanUseWithOtherDiscount());
        wxAddCard.setCanShare(agentDiscountCardWithBLOBs.getCanShare());
        wxAddCard.setCanGiveFriend(agentDiscountCardWithBLOBs.getCanGiveFriend());
        wxAddCard.setServicePhone(agentDiscountCardWithBLOBs.getServicePhone());
        wxAddCard.setCustomUrl(agentDiscountCardWithBLOBs.getCustomUrl());
        wxAddCard.setCustomUrlSubTitle(agentDiscountCardWithBLOBs.getCustomUrlSubTitle());
        wxAddCard.setCustomUrlName(agentDiscountCardWithBLOBs.getCustomUrlName());

        return wxAddCard;
    }

    /**
     * Left-pads values below 10 with one zero so hours and minutes read as two digits: 7 gives
     * "07" and 30 gives "30". The argument is unboxed, so callers check for null first.
     */
    private String timeFormatting(Integer time) {
        String timeString = "";
        if (time < 10) {
            timeString = "0" + time;
        } else {
            timeString = time + "";
        }
        return timeString;
    }

    /**
     * Builds the advanced_info block: the use condition from the 0/1 flag, business services split
     * from the comma list, and time limits parsed from HH:mm strings.
     */
    private AdvancedInfo getAdvancedInfo(WxAddCard wxAddCard) throws Exception {
        AdvancedInfo advancedInfo = new AdvancedInfo();
        UseCondition useCondition = new UseCondition();
        // Null and 0 both mean the card can be combined with other discounts; 1 means it cannot,
        // and any other value leaves the flag unset.
        if (wxAddCard.getCanUseWithOtherDiscount() == null || wxAddCard.getCanUseWithOtherDiscount().equals((byte) 0)) {
            useCondition.setCan_use_with_other_discount(true);
        } else if (wxAddCard.getCanUseWithOtherDiscount() != null && wxAddCard.getCanUseWithOtherDiscount().equals((byte) 1)) {
            useCondition.setCan_use_with_other_discount(false);
        }
        advancedInfo.setUse_condition(useCondition);

        List<String> businessService = new ArrayList<>();
        String fee = wxAddCard.getBusinessService();
        businessService = getBusinessService(fee);
        advancedInfo.setBusiness_service(businessService);
        List<TimeLimit> timeLimits = new ArrayList<>();

        timeLimits = getTimeLimit(wxAddCard);
        advancedInfo.setTime_limit(timeLimits);
        return advancedInfo;
    }

    /**
     * Splits a comma-separated list into entries as given, without trimming; null or "" gives an
     * empty list. String.split drops trailing empty strings, so "A,B," yields [A, B] while "A,,B"
     * keeps an empty middle entry.
     */
    private List<String> getBusinessService(String fee) throws Exception {
        List<String> businessService = new ArrayList<>();
        if (fee != null && !"".equals(fee)) {
            String[] str = fee.split(",");
            Collections.addAll(businessService, str);
        }
        return businessService;
    }

    /**
     * Converts each entry's HH:mm strings into hour and minute integers, so "09:30" gives
     * begin_hour 9 and begin_minute 30 once %tH's "09" passes through Integer.valueOf. A null
     * start or end leaves that pair unset, and a null list yields an empty list.
     */
    private List<TimeLimit> getTimeLimit(WxAddCard wxAddCard) throws Exception {
        List<TimeLimit> timeLimits = new ArrayList<>();
        // SimpleDateFormat is lenient by default, so "25:10" rolls over and reads as hour 1; text
        // it cannot parse throws ParseException out of the builder.
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        if (wxAddCard.getTimeInfoLists() != null) {
            for (TimeInfoList dateInfoList : wxAddCard.getTimeInfoLists()) {
                TimeLimit timeLimit = new TimeLimit();
                if (dateInfoList.getStartTime() != null) {
                    timeLimit.setBegin_hour(Integer.valueOf(String.format("%tH", hour.parse(dateInfoList.getStartTime()))));
                    timeLimit.setBegin_minute(Integer.valueOf(String.format("%tM", hour.parse(dateInfoList.getStartTime()))));
                }

                if (dateInfoList.getEndTime() != null) {
                    timeLimit.setEnd_hour(Integer.valueOf(String.format("%tH", hour.parse(dateInfoList.getEndTime()))));
                    timeLimit.setEnd_minute(Integer.valueOf(String.format("%tM", hour.parse(dateInfoList.getEndTime()))));
                }
                // The time type is copied unchecked, so whatever day or range name the request
                // sends is passed on to the platform.
                timeLimit.setType(dateInfoList.getTimeType());
                timeLimits.add(timeLimit);
            }
        }
        return timeLimits;
    }

    /**
     * Builds base_info for a new card and checks the request: date rules per type, stock range,
     * and defaults for the get limit and share flags. DATE_TYPE_FIX_TIME_RANGE needs both
     * timestamps; DATE_TYPE_FIX_TERM needs fixed_term of at least 1 and fixed_begin_term of at
     * least 0; any other type, including null, throws. Values for the other date type are still
     * copied into date_info when present.
     */
    private BaseInfo getBaseInfo(WxAddCard wxAddCard) throws Exception {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setLogo_url(wxAddCard.getLogoUrl());
        baseInfo.setBrand_name(wxAddCard.getBrandName());
        baseInfo.setCode_type(wxAddCard.getBaseCodeType());
        baseInfo.setTitle(wxAddCard.getTitle());
        baseInfo.setNotice(wxAddCard.getNotice());
        baseInfo.setColor(wxAddCard.getColor());
        baseInfo.setService_phone(wxAddCard.getServicePhone());
        baseInfo.setDescription(wxAddCard.getDescription());
        // A null get limit becomes 1 on the request object itself, which saveDiscountCard later
        // reads when it stores the row.
        if (wxAddCard.getGetLimit() == null || "".equals(wxAddCard.getGetLimit())) {
            wxAddCard.setGetLimit(1);
        }
        baseInfo.setGet_limit(wxAddCard.getGetLimit());
        if (wxAddCard.getCanShare() == null || wxAddCard.getCanShare().equals((byte) 0)) {
            baseInfo.setCan_share(true);
        } else if (wxAddCard.getCanShare() != null && wxAddCard.getCanShare().equals((byte) 1)) {
            baseInfo.setCan_share(false);
        }
        if (wxAddCard.getCanGiveFriend() == null || wxAddCard.getCanGiveFriend().equals((byte) 0)) {
            baseInfo.setCan_give_friend(true);
        } else if (wxAddCard.getCanGiveFriend() != null && wxAddCard.getCanGiveFriend().equals((byte) 1)) {
            baseInfo.setCan_give_friend(false);
        }
        DateInfo dateInfo = new DateInfo();
        // Ordering is checked before the type rules, so an end before the begin fails even for
        // DATE_TYPE_FIX_TERM when both timestamps are present.
        checkTime(wxAddCard.getBeginTimestamp(),wxAddCard.getEndTimestamp());
        dateInfo.setType(wxAddCard.getDateType());
        if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TIME_RANGE".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getBeginTimestamp() == null || wxAddCard.getEndTimestamp() == null) {
                throw new ParameterException("有效时间不能为空");
            }
        } else if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TERM".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getFixedBeginTerm() == null || wxAddCard.getFixedTerm() == null) {
                throw new ParameterException("有效/生效时间不能为空");
            } else if (wxAddCard.getFixedTerm() <= 0) {
                throw new ParameterException("自领取后多少天内有效，不支持填写0");
            } else if (wxAddCard.getFixedBeginTerm() < 0) {
                throw new ParameterException("自领取后多少天开始生效，领取后当天生效填0");
            }
        } else {
            throw new ParameterException("有效时间状态错误");
        }
        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateInfo.setBegin_timestamp(wxAddCard.getBeginTimestamp());
        dateInfo.setFixed_begin_term(wxAddCard.getFixedBeginTerm());
        // The end is moved to 23:59:59 of its day in the JVM time zone: the seconds are formatted
        // as yyyy-MM-dd, the suffix is appended and the text is parsed back, so any end timestamp
        // during a day becomes that day's last second.
        if (wxAddCard.getEndTimestamp() != null && !"".equals(wxAddCard.getEndTimestamp())) {
            String timeEnd = simpleDateFormatEnt.format(Long.valueOf(wxAddCard.getEndTimestamp() * 1000L)) + " 23:59:59";
            // Milliseconds divided by 1000 and cast to int stays correct only while the seconds
            // value is below 2147483647.
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000));

        }
        dateInfo.setFixed_term(wxAddCard.getFixedTerm());

        baseInfo.setDate_info(dateInfo);

        Sku sku = new Sku();
        // Stock must lie between 0 and 100000000 inclusive, and a null quantity is rejected too;
        // both sku quantity and total_quantity start at that value.
        if (wxAddCard.getQuantity() == null || wxAddCard.getQuantity() < 0 || wxAddCard.getQuantity() > 100000000) {
            throw new ParameterException("库存必须大于等于0并且小于等于100000000");
        }
        sku.setQuantity(wxAddCard.getQuantity());
        sku.setTotal_quantity(wxAddCard.getQuantity());
        baseInfo.setSku(sku);
        return baseInfo;
    }

    /**
     * Builds a plain BaseInfo from an update request with the same get-limit default and 0/1 flag
     * mapping as getBaseInfo, but with no date or stock checks; dates are copied as given and the
     * sku is left empty.
     */
    private BaseInfo getWxUpdateCard(WxUpdateCard wxUpdateCard) throws Exception {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setLogo_url(wxUpdateCard.getLogoUrl());
        baseInfo.setCode_type(wxUpdateCard.getBaseCodeType());
        baseInfo.setNotice(wxUpdateCard.getNotice());
        baseInfo.setColor(wxUpdateCard.getColor());
        baseInfo.setService_phone(wxUpdateCard.getServicePhone());
        baseInfo.setDescription(wxUpdateCard.getDescription());
        if (wxUpdateCard.getGetLimit() == null || "".equals(wxUpdateCard.getGetLimit())) {
            wxUpdateCard.setGetLimit(1);
        }
        baseInfo.setGet_limit(wxUpdateCard.getGetLimit());
        if (wxUpdateCard.getCanShare() == null || wxUpdateCard.getCanShare().equals((byte) 0)) {
            baseInfo.setCan_share(true);
        } else if (wxUpdateCard.getCanShare() != null && wxUpdateCard.getCanShare().equals((byte) 1)) {
            baseInfo.setCan_share(false);
        }
        if (wxUpdateCard.getCanGiveFriend() == null || wxUpdateCard.getCanGiveFriend().equals((byte) 0)) {
            baseInfo.setCan_give_friend(true);
        } else if (wxUpdateCard.getCanGiveFriend() != null && wxUpdateCard.getCanGiveFriend().equals((byte) 1)) {
            baseInfo.setCan_give_friend(false);
        }
        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(wxUpdateCard.getDateType());
        dateInfo.setBegin_timestamp(wxUpdateCard.getBeginTimestamp());
        dateInfo.setEnd_timestamp(wxUpdateCard.getEndTimestamp());
        baseInfo.setDate_info(dateInfo);
        Sku sku = new Sku();
        baseInfo.setSku(sku);
        return baseInfo;
    }

    /**
     * Inserts the local card row for the platform cardId, stored as discountNumber under the
     * merchant. It repeats getBaseInfo's date rules and 23:59:59 end rounding, giving the same
     * date_info that getBaseInfo builds from this request. date_info, time_limit and
     * business_service are stored as fastjson strings that conversionWxAddCard and searchCode
     * parse back, and the account's user name is stored as publicNameId.
     */
    private AgentDiscountCardWithBLOBs saveDiscountCard(WxAddCard wxAddCard, Long merchantId, String cardId, Byte status, AgentWXPublicUserInfo agentWXPublicUserInfo) throws Exception {
        AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
        agentDiscountCardWithBLOBs.setMerchantId(merchantId);
        agentDiscountCardWithBLOBs.setDiscountNumber(cardId);
        agentDiscountCardWithBLOBs.setCodeType(wxAddCard.getCodeType());

        // All type-specific fields are copied whatever the codeType; fields the request left null
        // are skipped by the selective insert.
        agentDiscountCardWithBLOBs.setDealDetail(wxAddCard.getDealDetail());
        agentDiscountCardWithBLOBs.setLeastCost(wxAddCard.getLeastCost());
        agentDiscountCardWithBLOBs.setReduceCost(wxAddCard.getReduceCost());
        agentDiscountCardWithBLOBs.setDiscount(wxAddCard.getDiscount());
        agentDiscountCardWithBLOBs.setGift(wxAddCard.getGift());
        agentDiscountCardWithBLOBs.setDefaultDetail(wxAddCard.getDefaultDetail());

        // Quantity seeds both the current and total quantity.
        agentDiscountCardWithBLOBs.setQuantity(wxAddCard.getQuantity());
        agentDiscountCardWithBLOBs.setTotalQuantity(wxAddCard.getQuantity());
        agentDiscountCardWithBLOBs.setGetLimit(wxAddCard.getGetLimit());
        agentDiscountCardWithBLOBs.setLogoUrl(wxAddCard.getLogoUrl());
        agentDiscountCardWithBLOBs.setBaseCodeType(wxAddCard.getBaseCodeType());
        agentDiscountCardWithBLOBs.setBrandName(wxAddCard.getBrandName());
        agentDiscountCardWithBLOBs.setTitle(wxAddCard.getTitle());
        agentDiscountCardWithBLOBs.setColor(wxAddCard.getColor());
        agentDiscountCardWithBLOBs.setNotice(wxAddCard.getNotice());
        agentDiscountCardWithBLOBs.setDescription(wxAddCard.getDescription());
        DateInfo dateInfo = new DateInfo();
        dateInfo.setType(wxAddCard.getDateType());
        // As in getBaseInfo, ordering is checked before the type rules, and a null or unknown date
        // type throws.
        checkTime(wxAddCard.getBeginTimestamp(), wxAddCard.getEndTimestamp());
        if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TIME_RANGE".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getBeginTimestamp() == null || "".equals(wxAddCard.getBeginTimestamp())) {
                throw new ParameterException("开始时间不能为空");
            } else if (wxAddCard.getEndTimestamp() == null || "".equals(wxAddCard.getEndTimestamp())) {
                throw new ParameterException("结束时间不能为空");
            }
        } else if (wxAddCard.getDateType() != null && "DATE_TYPE_FIX_TERM".equals(wxAddCard.getDateType())) {
            if (wxAddCard.getFixedBeginTerm() == null || "".equals(wxAddCard.getFixedBeginTerm()) || wxAddCard.getFixedTerm() == null || "".equals(wxAddCard.getFixedTerm())) {
                throw new ParameterException("有效/生效时间不能为空");
            } else if (wxAddCard.getFixedTerm() <= 0) {
                throw new ParameterException("自领取后多少天内有效，不支持填写0");
            } else if (wxAddCard.getFixedBeginTerm() < 0) {
                throw new ParameterException("自领取后多少天开始生效，领取后当天生效填0");
            }
        } else {
            throw new ParameterException("有效时间状态错误");
        }

        dateInfo.setFixed_begin_term(wxAddCard.getFixedBeginTerm());
        dateInfo.setFixed_term(wxAddCard.getFixedTerm());
        SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateInfo.setBegin_timestamp(wxAddCard.getBeginTimestamp());
        if (wxAddCard.getEndTimestamp() != null && !"".equals(wxAddCard.getEndTimestamp())) {
            String timeEnd = simpleDateFormatEnt.format(Long.valueOf(wxAddCard.getEndTimestamp() * 1000L)) + " 23:59:59";
            dateInfo.setEnd_timestamp((int) (simpleDateFormat.parse(timeEnd).getTime() / 1000));
        }
        // fastjson writes the DateInfo bean through its getters, giving the type, begin_timestamp,
        // end_timestamp, fixed_term and fixed_begin_term keys that conversionWxAddCard and
        // getCardShelves read.
        String date = JSON.toJSONString(dateInfo);
        agentDiscountCardWithBLOBs.setDateInfo(date);

        List<TimeLimit> timeLimits = getTimeLimit(wxAddCard);
        // An empty time-limit list is stored as "[]" rather than null, so readers parse an empty
        // array.
        String timeLimit = JSON.toJSONString(timeLimits);
        agentDiscountCardWithBLOBs.setTimeLimit(timeLimit);

        List<String> businessServices = getBusinessService(wxAddCard.getBusinessService());
        String business = JSON.toJSONString(businessServices);
        agentDiscountCardWithBLOBs.setBusinessService(business);
        agentDiscountCardWithBLOBs.setCanUseWithOtherDiscount(wxAddCard.getCanUseWithOtherDiscount());
        agentDiscountCardWithBLOBs.setCanShare(wxAddCard.getCanShare());
        agentDiscountCardWithBLOBs.setCanGiveFriend(wxAddCard.getCanGiveFriend());
        agentDiscountCardWithBLOBs.setServicePhone(wxAddCard.getServicePhone());
        agentDiscountCardWithBLOBs.setStatus(status);
        agentDiscountCardWithBLOBs.setCustomUrl(wxAddCard.getCustomUrl());
        agentDiscountCardWithBLOBs.setCustomUrlName(wxAddCard.getCustomUrlName());
        agentDiscountCardWithBLOBs.setCustomUrlSubTitle(wxAddCard.getCustomUrlSubTitle());
        // publicNameId ties the row to the authorized account; the cancel-list methods pass the
        // same user name as a filter.
        agentDiscountCardWithBLOBs.setPublicNameId(agentWXPublicUserInfo.getUserName());
        agentDiscountCardMapper.insertSelective(agentDiscountCardWithBLOBs);
        return agentDiscountCardWithBLOBs;
    }

    /**
     * Applies an update request to the local row by id with a selective update, so fields the
     * request left null keep their stored values. date_info is rewritten only for
     * DATE_TYPE_FIX_TIME_RANGE, with the end moved to 23:59:59 of its day; for other types the
     * stored date_info stays as it is.
     */
    private void updateCard(WxUpdateCard wxUpdateCard) throws Exception {
        AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
        agentDiscountCardWithBLOBs.setId(wxUpdateCard.getId());
        agentDiscountCardWithBLOBs.setGetLimit(wxUpdateCard.getGetLimit());
        agentDiscountCardWithBLOBs.setLogoUrl(wxUpdateCard.getLogoUrl());
        agentDiscountCardWithBLOBs.setBaseCodeType(wxUpdateCard.getBaseCodeType());
        agentDiscountCardWithBLOBs.setColor(wxUpdateCard.getColor());
        agentDiscountCardWithBLOBs.setNotice(wxUpdateCard.getNotice());
        agentDiscountCardWithBLOBs.setDescription(wxUpdateCard.getDescription());
        DateInfo dateInfo = new DateInfo();
        if (wxUpdateCard.getDateType() != null && "DATE_TYPE_FIX_TIME_RANGE".equals(wxUpdateCard.getDateType())) {
            // This branch requires a non-null end timestamp, since it is unboxed for the
            // multiplication; the written date_info holds only type, begin and end.
            checkTime(wxUpdateCard.getBeginTimestamp(), wxUpdateCard.getEndTimestamp());
            dateInfo.setType(wxUpdateCard.getDateType());
            dateInfo.setBegin_timestamp(wxUpdateCard.getBeginTimestamp());
            SimpleDateFormat simpleDateFormatEnt = new SimpleDateFormat("yyyy-MM-dd");
            String timeEnd = simpleDateFormatEnt.format(Long.valueOf(wxUpdateCard.getEndTimestamp() * 1000L)) + " 23:59:59";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateInfo.setEnd_timestamp((int)(simpleDateFormat.parse(timeEnd).getTime() / 1000));
            String date = JSON.toJSONString(dateInfo);
            agentDiscountCardWithBLOBs.setDateInfo(date);
        }

        agentDiscountCardWithBLOBs.setCanShare(wxUpdateCard.getCanShare());
        agentDiscountCardWithBLOBs.setCanGiveFriend(wxUpdateCard.getCanGiveFriend());
        agentDiscountCardWithBLOBs.setServicePhone(wxUpdateCard.getServicePhone());
        agentDiscountCardWithBLOBs.setCustomUrl(wxUpdateCard.getCustomUrl());
        agentDiscountCardWithBLOBs.setCustomUrlName(wxUpdateCard.getCustomUrlName());
        agentDiscountCardWithBLOBs.setCustomUrlSubTitle(wxUpdateCard.getCustomUrlSubTitle());

        agentDiscountCardMapper.updateByPrimaryKeySelective(agentDiscountCardWithBLOBs);
    }

    /**
     * Loads the merchant's authorized account; a null row or state "0" raises OtherException. The
     * returned object supplies the access token for platform calls and the user name stored and
     * filtered as publicNameId.
     */
    private AgentWXPublicUserInfo checkToken(Long merchantId) throws Exception {
        AgentWXPublicUserInfo agentWXPublicUserInfo = wxCardMapper.queryTokenInfo(merchantId);
        if (agentWXPublicUserInfo == null || agentWXPublicUserInfo.getState().equals("0")) {
            throw new OtherException("请授权后操作");
        }
        return agentWXPublicUserInfo;
    }

    /**
     * Pulls each card id's details from the platform and inserts or updates the matching local
     * row. Each id runs in its own try block, so a failure, including a non-ok reply, is printed
     * and the loop moves on to the next id. Card types outside the five handled ones produce no
     * write.
     */
    private void refreshCodes(List<String> timeList,AgentWXPublicUserInfo agentWXPublicUserInfo,MerchantUserCommon muc){
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();
        for (int i = 0; i < timeList.size();i++){
            try {
                String cardId = timeList.get(i);
                String result = cardInterface.refreshCodes(token, cardId);
                JSONObject jsonObject = JSONObject.fromObject(result);
                String checkCard = jsonObject.getString("errmsg");
                if (checkCard != null && "ok".equals(checkCard)) {
                    String cardInfo = "";
                    String card = jsonObject.getString("card");
                    // abstract is a Java keyword and cannot be a field name, so the key is renamed
                    // to abstracts before the text is mapped onto Card.
                    card = card.replace("abstract", "abstracts");
                    JSONObject jsonBean = JSONObject.fromObject(card);
                    String cardType = jsonBean.getString("card_type");
                    if ("GROUPON".equals(cardType) || "DISCOUNT".equals(cardType) || "GIFT".equals(cardType) || "CASH".equals(cardType) || "GENERAL_COUPON".equals(cardType)) {
                        // The json-lib bean is used only to read card_type and the type-specific
                        // detail; base and advanced info come from the fastjson parse of cardInfo
                        // below.
                        Card cards = (Card) JSONObject.toBean(jsonBean, Card.class);
                        // The existing local row, if any, decides between insert and update at the
                        // end, while a fresh entity collects only the fields set here.
                        AgentDiscountCardWithBLOBs discountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(), cardId, null);
                        AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = new AgentDiscountCardWithBLOBs();
                        // 各类型卡券详情统一替换为 general_coupon 结构再解析
                        if ("GENERAL_COUPON".equals(cards.getCard_type())) {
                            agentDiscountCardWithBLOBs.setCodeType((byte) 1);
                            agentDiscountCardWithBLOBs.setDefaultDetail(cards.getGeneral_coupon().getDefault_detail());
                            cardInfo = card;
                        } else if ("GIFT".equals(cards.getCard_type())) {
                            agentDiscountCardWithBLOBs.setCodeType((byte) 2);
                            agentDiscountCardWithBLOBs.setGift(cards.getGift().getGift());
                            cardInfo = card.replace("gift", "general_coupon");
                        } else if ("DISCOUNT".equals(cards.getCard_type())) {
                            agentDiscountCardWithBLOBs.setCodeType((byte) 3);
                            agentDiscountCardWithBLOBs.setDiscount(cards.getDiscount().getDiscount());
                            cardInfo = card.replace("\"discount\"", "\"general_coupon\"");
                        } else if ("CASH".equals(cards.getCard_type())) {
                            agentDiscountCardWithBLOBs.setCodeType((byte) 4);
                            agentDiscountCardWithBLOBs.setLeastCost(cards.getCash().getLeast_cost());
                            agentDiscountCardWithBLOBs.setReduceCost(cards.getCash().getReduce_cost());
                            cardInfo = card.replace("cash", "general_coupon");
                        } else if ("GROUPON".equals(cards.getCard_type())) {
                            agentDiscountCardWithBLOBs.setCodeType((byte) 5);
                            agentDiscountCardWithBLOBs.setDealDetail(cards.getGroupon().getDeal_detail());
                            cardInfo = card.replace("groupon", "general_coupon");
                        }
                        // Both parsers read the renamed text: fastjson maps it onto Card for base
                        // and advanced info, while json-lib walks down to advanced_info.time_limit
                        // for the raw time list.
                        Card info = JSON.parseObject(cardInfo, Card.class);
                        JSONObject cardJson = JSONObject.fromObject(cardInfo);
                        String generalCoupon = cardJson.getString("general_coupon");
                        JSONObject generalCoupons = JSONObject.fromObject(generalCoupon);
                        String advancedInfoString = generalCoupons.getString("advanced_info");
                        JSONObject advancedInfoJson = JSONObject.fromObject(advancedInfoString);
                        String timeLimits = advancedInfoJson.getString("time_limit");
                        List<TimeLimit> timeLimit = JSON.parseArray(timeLimits, TimeLimit.class);
                        // Parsing into TimeLimit and writing back stores the list in the same JSON
                        // form that saveDiscountCard writes.
                        String timeLimitString = JSON.toJSONString(timeLimit);
                        agentDiscountCardWithBLOBs.setTimeLimit(timeLimitString);
                        BaseInfo baseInfo = info.getGeneral_coupon().getBase_info();
                        AdvancedInfo advancedInfo = info.getGeneral_coupon().getAdvanced_info();
                        // The sku, date_info and both info blocks are dereferenced without null
                        // checks; a reply lacking any of them throws and is caught by the per-card
                        // block, so that card is skipped.
                        agentDiscountCardWithBLOBs.setQuantity(baseInfo.getSku().getQuantity());
                        agentDiscountCardWithBLOBs.setTotalQuantity(baseInfo.getSku().getTotal_quantity());
                        agentDiscountCardWithBLOBs.setGetLimit(baseInfo.getGet_limit());
                        agentDiscountCardWithBLOBs.setLogoUrl(baseInfo.getLogo_url());
                        agentDiscountCardWithBLOBs.setBaseCodeType(baseInfo.getCode_type());
                        agentDiscountCardWithBLOBs.setBrandName(baseInfo.getBrand_name());
                        agentDiscountCardWithBLOBs.setTitle(baseInfo.getTitle());
                        // Each known hex color maps to one named color code; any other value
                        // leaves color null, so an update keeps the stored color and an insert
                        // stores none.
                        if ("#63b359".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color010");
                        } else if ("#2c9f67".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color020");
                        } else if ("#509fc9".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color030");
                        } else if ("#5885cf".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color040");
                        } else if ("#9062c0".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color050");
                        } else if ("#d09a45".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color060");
                        } else if ("#e4b138".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color070");
                        } else if ("#ee903c".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color080");
                        } else if ("#f08500".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color081");
                        } else if ("#a9d92d".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color082");
                        } else if ("#dd6549".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color090");
                        } else if ("#cc463d".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color100");
                        } else if ("#cf3e36".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color101");
                        } else if ("#5E6671".equals(baseInfo.getColor())) {
                            agentDiscountCardWithBLOBs.setColor("Color102");
                        }
                        agentDiscountCardWithBLOBs.setNotice(baseInfo.getNotice());
                        agentDiscountCardWithBLOBs.setDescription(baseInfo.getDescription());
                        DateInfo dateInfo = new DateInfo();

                        dateInfo.setType(baseInfo.getDate_info().getType());
                        dateInfo.setBegin_timestamp(baseInfo.getDate_info().getBegin_timestamp());
                        dateInfo.setEnd_timestamp(baseInfo.getDate_info().getEnd_timestamp());
                        dateInfo.setFixed_term(baseInfo.getDate_info().getFixed_term());
                        dateInfo.setFixed_begin_term(baseInfo.getDate_info().getFixed_begin_term());
                        if ("DATE_TYPE_FIX_TIME_RANGE".equals(dateInfo.getType())) {
                            // Only fixed-range cards get a begin date, built from seconds times
                            // 1000L; the end date is set whenever present, which also covers
                            // fixed-term cards that carry an end.
                            agentDiscountCardWithBLOBs.setBeginTimestamp(new Date(dateInfo.getBegin_timestamp() * 1000L));
                        }
                        if (dateInfo.getEnd_timestamp() != null) {
                            agentDiscountCardWithBLOBs.setEndTimestamp(new Date(dateInfo.getEnd_timestamp() * 1000L));
                        }
                        String date = JSON.toJSONString(dateInfo);
                        agentDiscountCardWithBLOBs.setDateInfo(date);
                        // Business services are stored as a JSON array, the same form
                        // saveDiscountCard writes and conversionWxAddCard joins back.
                        List<String> businessServices = advancedInfo.getBusiness_service();
                        String business = JSON.toJSONString(businessServices);
                        agentDiscountCardWithBLOBs.setBusinessService(business);
                        if (advancedInfo.getUse_condition() != null) {
                            if (advancedInfo.getUse_condition().getCan_use_with_other_discount() != null) {
                                // Booleans return to the 0 = true, 1 = false convention used on
                                // the request side; a null leaves the column unchanged.
                                agentDiscountCardWithBLOBs.setCanUseWithOtherDiscount(advancedInfo.getUse_condition().getCan_use_with_other_discount() == true ? (byte) 0 : (byte) 1);
                            }
                        }
                        if (baseInfo.getCan_share() != null) {
                            agentDiscountCardWithBLOBs.setCanShare(baseInfo.getCan_share() == true ? (byte) 0 : (byte) 1);
                        }
                        if (baseInfo.getCan_give_friend() != null) {
                            agentDiscountCardWithBLOBs.setCanGiveFriend(baseInfo.getCan_give_friend() == true ? (byte) 0 : (byte) 1);
                        }
                        agentDiscountCardWithBLOBs.setServicePhone(baseInfo.getService_phone());

                        // Deleted cards get status 3, verified or dispatched cards status 1, and
                        // other platform statuses leave status unset.
                        if ("CARD_STATUS_DELETE".equals(baseInfo.getStatus())) {
                            agentDiscountCardWithBLOBs.setStatus((byte) 3);
                        } else if ("CARD_STATUS_VERIFY_OK".equals(baseInfo.getStatus()) || "CARD_STATUS_DISPATCH".equals(baseInfo.getStatus())) {
                            agentDiscountCardWithBLOBs.setStatus((byte) 1);
                        }
                        agentDiscountCardWithBLOBs.setDiscountNumber(cardId);
                        agentDiscountCardWithBLOBs.setMerchantId(muc.getMerchantId());
                        // New rows get a QR url right away; existing rows only when the stored url
                        // is "" and stock is non-zero. Both paths set isDelete to "1".
                        if (discountCardWithBLOBs == null) {
                            String url = createQrcodeUrl(token, cardId);
                            agentDiscountCardWithBLOBs.setQrcodeUrl(url);
                            agentDiscountCardWithBLOBs.setPublicNameId(agentWXPublicUserInfo.getUserName());
                            agentDiscountCardWithBLOBs.setIsDelete("1");
                            agentDiscountCardMapper.insertSelective(agentDiscountCardWithBLOBs);
                        } else {
                            // getQuantity is unboxed here, so this comparison requires the stored
                            // row to have a quantity.
                            if ("".equals(discountCardWithBLOBs.getQrcodeUrl()) && discountCardWithBLOBs.getQuantity() != 0) {
                                String url = createQrcodeUrl(token, cardId);
                                agentDiscountCardWithBLOBs.setQrcodeUrl(url);
                            }
                            agentDiscountCardWithBLOBs.setId(discountCardWithBLOBs.getId());
                            agentDiscountCardWithBLOBs.setIsDelete("1");
                            agentDiscountCardMapper.updateByPrimaryKeySelective(agentDiscountCardWithBLOBs);
                        }
                    }
                } else {
                    log.info("卡券id有误(错误)：" + checkCard);
                    throw new ParameterException("卡券id有误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the merchant's shelf and expands its comma-separated list of local card ids into
     * entries with title, type-specific detail and validity. The preview url is shelvesUrl with
     * the merchant id appended, so a prefix ending in "/" and merchant 42 ends in "/42". Returns
     * null when the merchant has no shelf; an empty id list yields an empty entry list.
     */
    private CardShelves getCardShelves(Long merchantId) {
        CardShelves cardShelves = wxCardMapper.shelvesInfo(merchantId);
        String cardId = "";
        List<CardShelvesList> cardShelvesLists = new ArrayList<>();
        if (cardShelves != null) {
            cardShelves.setPreviewUrl(shelvesUrl + merchantId);
            cardId = cardShelves.getDiscountCardId();
            if (cardId != null && !"".equals(cardId)) {
                String[] str = cardId.split(",");
                for (int i = 0; i < str.length; i++) {
                    CardShelvesList cardShelvesList = new CardShelvesList();
                    // Each id is fetched by primary key; a non-numeric id throws
                    // NumberFormatException and a null row throws on the field reads that follow.
                    AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = agentDiscountCardMapper.selectByPrimaryKey(Long.valueOf(str[i]));

                    cardShelvesList.setId(Long.valueOf(str[i]));
                    cardShelvesList.setTitle(agentDiscountCardWithBLOBs.getTitle());
                    if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
                        cardShelvesList.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
                        cardShelvesList.setGift(agentDiscountCardWithBLOBs.getGift());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
                        cardShelvesList.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
                        cardShelvesList.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
                        cardShelvesList.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
                    } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
                        cardShelvesList.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
                    }
                    cardShelvesList.setCodeType(agentDiscountCardWithBLOBs.getCodeType());
                    String dateType = agentDiscountCardWithBLOBs.getDateInfo();

                    JSONObject codeInfojson = JSONObject.fromObject(dateType);

                    String type = codeInfojson.getString("type");
                    cardShelvesList.setDateType(type);
                    // date_info is read as in conversionWxAddCard, except that an unknown type
                    // keeps only dateType on the entry instead of throwing.
                    if (type != null && "DATE_TYPE_FIX_TIME_RANGE".equals(type)) {
                        String beginTimestamp = codeInfojson.getString("begin_timestamp");
                        cardShelvesList.setBeginTimestamp(Integer.valueOf(beginTimestamp));

                        String endTimestamp = codeInfojson.getString("end_timestamp");
                        cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
                    } else if (type != null && "DATE_TYPE_FIX_TERM".equals(type)) {
                        String fixedBeginTerm = codeInfojson.getString("fixed_begin_term");
                        cardShelvesList.setFixedBeginTerm(Integer.valueOf(fixedBeginTerm));
                        String fixedTerm = codeInfojson.getString("fixed_term");
                        cardShelvesList.setFixedTerm(Integer.valueOf(fixedTerm));

                        String endTimestamp = String.valueOf(codeInfojson.get("end_timestamp") == null ? "" : codeInfojson.get("end_timestamp"));
                        if (endTimestamp != null && !"".equals(endTimestamp)) {
                            cardShelvesList.setEndTimestamp(Integer.valueOf(endTimestamp));
                        }
                    }
                    cardShelvesLists.add(cardShelvesList);
                }
            }
            cardShelves.setCardShelvesList(cardShelvesLists);
            return cardShelves;
        }
        return null;
    }

    /**
     * Converts both second timestamps to Dates and asks DateUtils.daysBetween for the day count,
     * rejecting a negative result with OtherException. It returns that count, or null without any
     * check when either timestamp is null.
     */
    private Integer checkTime(Integer beginTimestamp, Integer endTimestamp) throws Exception{
        if(beginTimestamp!=null && endTimestamp!=null){
            Date start = new Date(beginTimestamp * 1000L);
            Date end = new Date(endTimestamp * 1000L);
            int time = DateUtils.daysBetween(start, end);
            if(time < 0){
                throw new OtherException("结束时间不能小于开始时间");
            }
            return time;
        }
        return null;
    }


    /**
     * Variant of searchCode that also knows member coupons: whenever the code is found in the
     * member coupon repository, verifyMbrHasCoupon answers instead of the platform data. With an
     * ok reply and no member coupon it builds the platform view, with another errmsg it falls back
     * to the local record by code, and with a null errmsg it goes straight to the member path.
     * Platform results are tagged WX_CARD and member results MEMBER_CARD.
     */
    @Override
    @Transactional
    public WxCancelCode searchCodeNew(Long userId, String code,String type) throws Exception {
        if(code==null || "".equals(code)){
            throw new ParameterException("卡券号不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }

        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();

        String result = cardInterface.searchCode(token, code);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        WxCancelCode wxCancelCode = new WxCancelCode();
        if (checkCard != null && "ok".equals(checkCard)) {
            // The member check comes before any platform card field is read, so a code known to
            // both sides is always shown as a member coupon.
            MbrHasCoupon mbrHasCoupon = mbrHasCouponRepository.fromVerifyCode(code);
            if(mbrHasCoupon != null){
                return verifyMbrHasCoupon(code, muc, wxCancelCode);
            }
            String card = jsonObject.getString("card");
            JSONObject cardJson = JSONObject.fromObject(card);
            //开始时间
            String beginTime = cardJson.getString("begin_time");
            if (beginTime != null && !"".equals(beginTime)) {
                Long begin = Long.parseLong(beginTime) * 1000L;
                String beginDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(begin));
                wxCancelCode.setBeginTime(beginDate);
            }
            //结束时间
            String endTime = cardJson.getString("end_time");
            if (endTime != null && !"".equals(endTime)) {
                Long end = Long.parseLong(endTime) * 1000L;
                String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
                wxCancelCode.setEndTime(endDate);
            }
            //能否核销
            String canConsume = jsonObject.getString("can_consume");
            wxCancelCode.setCanConsume("true".equals(canConsume)?((byte) 0):((byte) 1));
            //卡券状态
            String userCardStatus = jsonObject.getString("user_card_status");
            wxCancelCode.setUserCardStatus(userCardStatus);
            //卡券id
            String cardNumber = cardJson.getString("card_id");
            wxCancelCode.setDiscountNumber(code);
            //根据cardId查询卡券信息
            AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(),cardNumber,null);
            if(agentDiscountCardWithBLOBs==null){
                // Unlike searchCode, an unknown card reports an unknown code rather than asking
                // for a sync.
                throw new ParameterException("未知券码，请扫描/输入正确券码");
            }
            //卡券名称
            wxCancelCode.setTitle(agentDiscountCardWithBLOBs.getTitle());
            //卡券logo
            wxCancelCode.setLogoUrl(agentDiscountCardWithBLOBs.getLogoUrl());
            //卡券codeType
            wxCancelCode.setCodeType(agentDiscountCardWithBLOBs.getCodeType());
            //是否可叠加
            wxCancelCode.setCanUseWithOtherDiscount(agentDiscountCardWithBLOBs.getCanUseWithOtherDiscount());
            if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 1)) {
                wxCancelCode.setDefaultDetail(agentDiscountCardWithBLOBs.getDefaultDetail());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 2)) {
                wxCancelCode.setGift(agentDiscountCardWithBLOBs.getGift());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 3)) {
                wxCancelCode.setDiscount(agentDiscountCardWithBLOBs.getDiscount());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 4)) {
                wxCancelCode.setLeastCost(agentDiscountCardWithBLOBs.getLeastCost());
                wxCancelCode.setReduceCost(agentDiscountCardWithBLOBs.getReduceCost());
            } else if (agentDiscountCardWithBLOBs.getCodeType().equals((byte) 5)) {
                wxCancelCode.setDealDetail(agentDiscountCardWithBLOBs.getDealDetail());
            } else {
                //卡券信息有误
                log.info("卡券信息有误,请联系管理员(错误)：" +checkCard);
                throw new ParameterException("卡券信息有误,请联系管理员");
            }
            //描述
            wxCancelCode.setDescription(agentDiscountCardWithBLOBs.getDescription());
            //时间类型
            String timeInfo = agentDiscountCardWithBLOBs.getTimeLimit();
            List<TimeInfoList> timeInfoLists  = new ArrayList<>();
            if(timeInfo != null && !"".equals(timeInfo)){
                List<TimeLimit> timeLimits = JSON.parseArray(timeInfo,TimeLimit.class);
                for(TimeLimit timeLimit:timeLimits){
                    TimeInfoList timeInfoList=new TimeInfoList();
                    timeInfoList.setTimeType(timeLimit.getType());
                    if(timeLimit.getBegin_hour()!=null && timeLimit.getBegin_minute()!=null){
                        timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour())+":"+timeFormatting(timeLimit.getBegin_minute()));
                    }
                    if(timeLimit.getEnd_hour()!=null && timeLimit.getEnd_minute()!=null){
                        timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour())+":"+timeFormatting(timeLimit.getEnd_minute()));
                    }
                    timeInfoLists.add(timeInfoList);
                }
                wxCancelCode.setTimeInfoLists(timeInfoLists);
            }
            wxCancelCode.setType(CardTypeEnum.WX_CARD.type);
        } else if(checkCard != null && !"ok".equals(checkCard)){
            // A code the platform refused is tried against the member repository before the local
            // consumption records, in the same order as the ok branch.
            MbrHasCoupon mbrHasCoupon = mbrHasCouponRepository.fromVerifyCode(code);
            if(mbrHasCoupon != null){
                return verifyMbrHasCoupon(code, muc, wxCancelCode);
            }
            ResultWxCancelCode resultWxCancelCode = new ResultWxCancelCode();
            resultWxCancelCode=wxCardMapper.cardInfo(muc.getMerchantId(),null,null,code);
            if(resultWxCancelCode==null){
                throw new ParameterException("未知券码，请扫描/输入正确券码");
            }
            //核销备注
            wxCancelCode.setNote(resultWxCancelCode.getNote());
            //是否可叠加
            wxCancelCode.setCanUseWithOtherDiscount(resultWxCancelCode.getCanUseWithOtherDiscount());
            //卡券状态
            wxCancelCode.setUserCardStatus(resultWxCancelCode.getUserCardStatus());
            //卡券id
            wxCancelCode.setDiscountNumber(resultWxCancelCode.getDiscountNumber());
            //能否核销
            wxCancelCode.setCanConsume((byte) 1);
            //卡券名称
            wxCancelCode.setTitle(resultWxCancelCode.getTitle());
            //卡券logo
            wxCancelCode.setLogoUrl(resultWxCancelCode.getLogoUrl());
            //卡券codeType
            wxCancelCode.setCodeType(resultWxCancelCode.getCodeType());
            //核销时间
            wxCancelCode.setCancelTime(resultWxCancelCode.getCancelTime());

            if (resultWxCancelCode.getCodeType().equals((byte) 1)) {
                wxCancelCode.setDefaultDetail(resultWxCancelCode.getDefaultDetail());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 2)) {
                wxCancelCode.setGift(resultWxCancelCode.getGift());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 3)) {
                wxCancelCode.setDiscount(resultWxCancelCode.getDiscount());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 4)) {
                wxCancelCode.setLeastCost(resultWxCancelCode.getLeastCost());
                wxCancelCode.setReduceCost(resultWxCancelCode.getReduceCost());
            } else if (resultWxCancelCode.getCodeType().equals((byte) 5)) {
                wxCancelCode.setDealDetail(resultWxCancelCode.getDealDetail());
            } else {
                //卡券信息有误
                log.info("卡券信息有误,请联系管理员(错误)：" +checkCard);
                throw new ParameterException("卡券信息有误,请联系管理员");
            }
            //描述
            wxCancelCode.setDescription(resultWxCancelCode.getDescription());
            //时间类型
            String timeInfo = resultWxCancelCode.getTimeLists();
            List<TimeInfoList> timeInfoLists  = new ArrayList<>();
            if(timeInfo != null && !"".equals(timeInfo)){
                List<TimeLimit> timeLimits = JSON.parseArray(timeInfo,TimeLimit.class);
                for(TimeLimit timeLimit:timeLimits){
                    TimeInfoList timeInfoList=new TimeInfoList();
                    timeInfoList.setTimeType(timeLimit.getType());
                    if(timeLimit.getBegin_hour()!=null && timeLimit.getBegin_minute()!=null){
                        timeInfoList.setStartTime(timeFormatting(timeLimit.getBegin_hour())+":"+timeFormatting(timeLimit.getBegin_minute()));
                    }
                    if(timeLimit.getEnd_hour()!=null && timeLimit.getEnd_minute()!=null){
                        timeInfoList.setEndTime(timeFormatting(timeLimit.getEnd_hour())+":"+timeFormatting(timeLimit.getEnd_minute()));
                    }
                    timeInfoLists.add(timeInfoList);
                }
                wxCancelCode.setTimeInfoLists(timeInfoLists);
            }
            wxCancelCode.setType(CardTypeEnum.WX_CARD.type);
        } else {
            // A null errmsg skips the repository check and relies on the coupon application to
            // resolve the code.
            return verifyMbrHasCoupon(code, muc, wxCancelCode);
        }
        return wxCancelCode;
    }

    /**
     * Resolves a member coupon code through the coupon application and fills the same WxCancelCode
     * the platform path uses, translating status, validity, use times, amounts and coupon type
     * into that shape.
     */
    private WxCancelCode verifyMbrHasCoupon(String code, MerchantUserCommon muc, WxCancelCode wxCancelCode) {
        VerifyCouponResult verifyCouponResult = mbrCouponApplication.verifyMbrHasCoupon(code, muc.getStoreId(),
                muc.getStoreUserId(), null, muc.getMerchantId(), VerifyTerminal.PC);
        MbrCoupon mbrCoupon = verifyCouponResult.getMbrCoupon();
        MbrHasCoupon mbrHasCoupon = verifyCouponResult.getMbrHasCoupon();
        wxCancelCode.setDiscountNumber(code);
        wxCancelCode.setTitle(mbrCoupon.getName());
        wxCancelCode.setLogoUrl(mbrCoupon.getLogo());
        // UNUSED is the only status reported as consumable (0), with NORMAL; USED, OVERDUE and
        // FROZEN become CONSUMED, EXPIRE and FROZEN, and any other status is not consumable and
        // has no status text.
        switch (mbrHasCoupon.getVerifyStatus()) {
            case UNUSED:
                wxCancelCode.setCanConsume((byte)0);
                wxCancelCode.setUserCardStatus("NORMAL");
                break;
            case USED:
                wxCancelCode.setCanConsume((byte)1);
                wxCancelCode.setUserCardStatus("CONSUMED");
                break;
            case OVERDUE:
                wxCancelCode.setCanConsume((byte)1);
                wxCancelCode.setUserCardStatus("EXPIRE");
                break;
            case FROZEN:
                wxCancelCode.setCanConsume((byte)1);
                wxCancelCode.setUserCardStatus("FROZEN");
                break;
            default:
                wxCancelCode.setCanConsume((byte)1);
                break;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        switch (mbrCoupon.getValidType()){
            case EFFECT_DAYS:
                // For EFFECT_DAYS the claim day counts as day one: a coupon claimed on day D with
                // a claimed time of 7 ends on D plus 6 days. Valid types other than the two
                // handled here leave both dates unset.
                Date endDate = org.apache.commons.lang3.time.DateUtils.addDays(mbrHasCoupon.getClaimTime(), mbrCoupon.getClaimedTime() - 1);
                wxCancelCode.setBeginTime(simpleDateFormat.format(mbrHasCoupon.getClaimTime()));
                wxCancelCode.setEndTime(simpleDateFormat.format(endDate));
                break;
            case FIXED_DATE:
                wxCancelCode.setBeginTime(simpleDateFormat.format(mbrCoupon.getValidTimeStart()));
                wxCancelCode.setEndTime(simpleDateFormat.format(mbrCoupon.getValidTimeEnd()));
                break;
            default:
                break;
        }
        // The cancel time is filled only once the coupon has a verify time, so an unused coupon
        // shows none.
        if(mbrHasCoupon.getVerifyTime() != null){
            wxCancelCode.setCancelTime(simpleDateFormat.format(mbrHasCoupon.getVerifyTime()));
        }
        wxCancelCode.setNote(mbrHasCoupon.getNote());
        // Member coupons are always reported with 1, which the 0 = true convention reads as not
        // combinable with other discounts.
        wxCancelCode.setCanUseWithOtherDiscount((byte)1);
        // useTimeWeek is a comma list of weekday numbers 1 to 7 mapped to MONDAY through SUNDAY;
        // any other entry keeps a null time type. Every entry shares the single useTimeDay range
        // split at "-", so "09:00-18:00" gives start "09:00" and end "18:00", and a range without
        // "-" throws ArrayIndexOutOfBoundsException.
        List<TimeInfoList> timeInfoLists = Arrays.asList(mbrCoupon.getUseTimeWeek().split(",")).stream().filter(useTime -> !",".equals(useTime))
                .map(useTime -> {
            String[] useTimeDay = mbrCoupon.getUseTimeDay().split("-");
            TimeInfoList timeInfoList = new TimeInfoList();
            timeInfoList.setStartTime(useTimeDay[0]);
            timeInfoList.setEndTime(useTimeDay[1]);
            switch (useTime){
                case "1":
                    timeInfoList.setTimeType("MONDAY");
                    break;
                case "2":
                    timeInfoList.setTimeType("TUESDAY");
                    break;
                case "3":
                    timeInfoList.setTimeType("WEDNESDAY");
                    break;
                case "4":
                    timeInfoList.setTimeType("THURSDAY");
                    break;
                case "5":
                    timeInfoList.setTimeType("FRIDAY");
                    break;
                case "6":
                    timeInfoList.setTimeType("SATURDAY");
                    break;
                case "7":
                    timeInfoList.setTimeType("SUNDAY");
                    break;
                default:
                    break;
            }
            return timeInfoList;
        }).collect(Collectors.toList());
        wxCancelCode.setTimeInfoLists(timeInfoLists);
        //金额乘以100转换为分
        wxCancelCode.setLeastCost(mbrCoupon.getMiniExpendLimit().multiply(BigDecimal.valueOf(100L)).intValue());
        // intValue drops any fraction left after scaling, so 12.345 becomes 1234 while 12.50
        // becomes 1250.
        wxCancelCode.setReduceCost(mbrCoupon.getAmount().multiply(BigDecimal.valueOf(100L)).intValue());
        wxCancelCode.setDescription(mbrCoupon.getRemark());
        // Coupon types map onto the local codeType numbers: cash 4, on-sale 3, exchange 2; other
        // types leave codeType null.
        switch (mbrCoupon.getType()){
            case CASH_COUPON:
                wxCancelCode.setCodeType((byte)4);
                break;
            case ONSALE_COUPONS:
                wxCancelCode.setCodeType((byte)3);
                break;
            case EXCHANGE_COUPON:
                wxCancelCode.setCodeType((byte)2);
                break;
            default:
                break;
        }
        wxCancelCode.setType(CardTypeEnum.MEMBER_CARD.type);
        return wxCancelCode;
    }

    @Override
    @Transactional
    public void cancelCodeNew(Long userId, String code, String note) throws Exception {
        if(code==null || "".equals(code)){
            throw new ParameterException("卡券号不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }

        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String token = agentWXPublicUserInfo.getAuthorizerAccessToken();

        String result = cardInterface.searchCode(token, code);
        JSONObject jsonObject = JSONObject.fromObject(result);
        String checkCard = jsonObject.getString("errmsg");
        if (checkCard != null && "ok".equals(checkCard)) {
            //会员卡券
            MbrHasCoupon mbrHasCoupon = mbrHasCouponRepository.fromVerifyCode(code);
            // The member check runs before the status check, so a member code is confirmed
            // whatever user_card_status the platform reported.
            if(mbrHasCoupon != null){
                // The verify call runs first and its coupon and holding are passed to
                // confirmUseCoupon with the note, so the confirm works on the pair the application
                // resolved.
                VerifyCouponResult verifyCouponResult = mbrCouponApplication.verifyMbrHasCoupon(mbrHasCoupon.getVerifyCode(), muc.getStoreId(),
                        muc.getStoreUserId(), null, muc.getMerchantId(), VerifyTerminal.PC);
                couponDomainService.confirmUseCoupon(verifyCouponResult.getMbrCoupon(),verifyCouponResult.getMbrHasCoupon(), muc.getStoreId(),
                        muc.getStoreUserId(), note, VerifyTerminal.PC);
                return;
            }
            //卡券状态
            String userCardStatus = jsonObject.getString("user_card_status");
            if(!"NORMAL".equals(userCardStatus)){
                throw new ParameterException("卡券状态异常,请确认用户卡券状态");
            }
            String card = jsonObject.getString("card");
            JSONObject cardJson = JSONObject.fromObject(card);
            //卡券id
            String cardNumber = cardJson.getString("card_id");
            //根据cardId查询卡券信息
            AgentDiscountCardWithBLOBs agentDiscountCardWithBLOBs = wxCardMapper.infoByCardId(muc.getMerchantId(), cardNumber, null);
            if(agentDiscountCardWithBLOBs==null){
                throw new ParameterException("请同步信息后继续操作");
            }
            // The platform is asked to consume the code only after the query succeeded, the
            // status is NORMAL and the card is stored here.
            String codeinfo = cardInterface.cancelCode(token, code);
            JSONObject codeInfojson = JSONObject.fromObject(codeinfo);
            String checkCardErrmsg = codeInfojson.getString("errmsg");
            // Only an ok consume reply writes the record and calls discountCardGal; any other
            // errmsg is logged and thrown with nothing stored.
            if (checkCardErrmsg != null && "ok".equals(checkCardErrmsg)) {
                //卡券核销,添加记录
                AgentDecryptDiscountCardWithBLOBs agentDecryptDiscountCardWithBLOBs = new AgentDecryptDiscountCardWithBLOBs();
                agentDecryptDiscountCardWithBLOBs.setNote(note);
                agentDecryptDiscountCardWithBLOBs.setDescription(agentDiscountCardWithBLOBs.getDescription());
                agentDecryptDiscountCardWithBLOBs.setStatus("CONSUMED");
                agentDecryptDiscountCardWithBLOBs.setDiscountNumber(code);
                agentDecryptDiscountCardWithBLOBs.setDiscountCardId(agentDiscountCardWithBLOBs.getId());
                agentDecryptDiscountCardWithBLOBs.setStoreId(muc.getStoreId());
                agentDecryptDiscountCardWithBLOBs.setMerchantId(muc.getMerchantId());
                agentDecryptDiscountCardWithBLOBs.setStoreUserId(muc.getStoreUserId());
                agentDecryptDiscountCardMapper.insertSelective(agentDecryptDiscountCardWithBLOBs);
                wxCardMapper.discountCardGal(agentDiscountCardWithBLOBs.getId());
            }else{
                log.info("核销失败(错误)：" + checkCardErrmsg);
                throw new ParameterException("核销失败");
            }
        } else {
            // A refused or empty platform query still allows a member coupon, so member codes can
            // be consumed without any platform record.
            MbrHasCoupon mbrHasCoupon = mbrHasCouponRepository.fromVerifyCode(code);
            if(mbrHasCoupon != null){
                VerifyCouponResult verifyCouponResult = mbrCouponApplication.verifyMbrHasCoupon(mbrHasCoupon.getVerifyCode(), muc.getStoreId(),
                        muc.getStoreUserId(), null, muc.getMerchantId(), VerifyTerminal.PC);
                couponDomainService.confirmUseCoupon(verifyCouponResult.getMbrCoupon(),verifyCouponResult.getMbrHasCoupon(), muc.getStoreId(),
                        muc.getStoreUserId(), note, VerifyTerminal.PC);
                return;
            } else {
                // The empty first argument is the error code passed to BaseException; only the
                // message names the problem.
                throw new BaseException("","未知券码，请扫描/输入正确券码");
            }
        }
    }

    /**
     * Same count-then-page flow as cancelList against the *New mapper queries, but the caller's
     * Page is reused: its total count is overwritten and the same object is returned in the
     * result, keeping the caller's paging settings.
     */
    @Override
    public CancelListVO cancelListNew(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String publicNameId = agentWXPublicUserInfo.getUserName();
        int totalcount = wxCardMapper.cancelListCountNew(muc.getMerchantId(), null, null, name, codeType, startTime, endTime,publicNameId);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelListNew(muc.getMerchantId(), null, null, name, codeType, startTime, endTime, page,publicNameId));
        }
        return result;
    }

    /**
     * Same as cancelListNew, narrowed to the caller's store through the second filter.
     */
    @Override
    public CancelListVO storeCancelListNew(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String publicNameId = agentWXPublicUserInfo.getUserName();
        int totalcount = wxCardMapper.cancelListCountNew(muc.getMerchantId(), muc.getStoreId(), null, name, codeType, startTime, endTime,publicNameId);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelListNew(muc.getMerchantId(), muc.getStoreId(), null, name, codeType, startTime, endTime, page,publicNameId));
        }
        return result;
    }

    /**
     * Same as cancelListNew, narrowed to the calling store user through the third filter.
     */
    @Override
    public CancelListVO clerkCancelListNew(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception {
        CancelListVO result = new CancelListVO();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        AgentWXPublicUserInfo agentWXPublicUserInfo = checkToken(muc.getMerchantId());
        String publicNameId = agentWXPublicUserInfo.getUserName();
        int totalcount = wxCardMapper.cancelListCountNew(muc.getMerchantId(), null, muc.getStoreUserId(), name, codeType, startTime, endTime, publicNameId);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if (totalcount != 0) {
            result.setCancelLists(wxCardMapper.cancelListNew(muc.getMerchantId(), null, muc.getStoreUserId(), name, codeType, startTime, endTime, page, publicNameId));
        }
        return result;
    }

    /**
     * Reports whether the merchant's audit for productId has status 3: only then does it return 0,
     * and it returns 1 when the status differs or no audit row exists. No platform call is made,
     * so checkToken is not needed here.
     */
    @Override
    public Integer check(Long userId, Long productId) throws Exception {
        if(productId==null || "".equals(productId)){
            throw new ParameterException("产品id不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // The audit row is matched by both merchant and product, so another merchant's audit for
        // the same product does not count.
        AgentProductAudit agentProductAudit=wxCardMapper.checkProductAudit(muc.getMerchantId(), productId);
        if(agentProductAudit!=null){
            if(agentProductAudit.getStatus().equals((byte)3)){
                return 0;
            }else{
                return 1;
            }
        }
        return 1;
    }

}
