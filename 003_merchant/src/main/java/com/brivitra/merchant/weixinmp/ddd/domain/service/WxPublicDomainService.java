/*
 * Handles the third-party platform side of a Weixin official-account integration for merchants. It
 * decrypts pushed callback messages, dispatches on message or event type, records an account's
 * authorization for a merchant, and builds the authorization page URL. saveCallBack reads and
 * decrypts the pushed XML and answers fixed test messages with encrypted replies. On card events
 * it updates card counts and consumed-card records, and on subscribe it publishes an auto-reply to
 * the Redis channel "publicPush". savePublicUserInfo exchanges an authorization code for tokens,
 * then stores the account row, refresh token and both ticket kinds. Both methods need the Redis
 * hash "WXPublicId" to hold componentAccessToken, and getRedirectURL needs it to hold PreAuthCode.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.weixinmp.ddd.domain.model.Card;
import com.brivitra.merchant.weixinmp.ddd.domain.model.CardId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DecryptDiscountCard;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicReplyMessage;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshAccessToken;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshAccessTokenId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshApiTicket;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshJsapiTicket;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.CardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.DecryptDiscountCardRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicReplyMessageRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxRefreshAccessTokenRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxRefreshApiTicketRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxRefreshJsapiTicketRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.SaveCallBack;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.SavePublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.common.AnalyzeXML;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.CustomPushInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.GetWxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.WxCustomPushInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicIsAuthorizedException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicReCallBackUrlException;
import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring singleton shared by all requests. The endpoint fields are never reassigned after
 * construction, so calls share state only through Redis and the repositories.
 */
@Component
public class WxPublicDomainService {
    private static final Logger log = LoggerFactory.getLogger(WxPublicDomainService.class);
    /**
     * The component access token is appended straight after the trailing "=", so these two
     * constants must keep ending with that parameter name.
     */
    private String getUserMsgUrl = "https://api.weixin.qq.com/cgi-bin/component/api_query_auth?component_access_token=";
    private  String getUserMsgMoreUrl = "https://api.weixin.qq.com/cgi-bin/component/api_get_authorizer_info?component_access_token=";
    /**
     * Used with sendGet, which is given the query string separately in getTicket.
     */
    private String componentTicket = "https://api.weixin.qq.com/cgi-bin/ticket/getticket";
    /**
     * Appended to weixinApiHost and followed directly by appId in getRedirectURL.
     */
    private String wxReCallBackUrl = "/cgi-bin/componentloginpage?component_appid=";


    /**
     * Together with encodingAesKey and appId, this feeds WXBizMsgCrypt, which signs and decrypts
     * callbacks. They must match the platform's configuration, or decryptMsg throws out of
     * saveCallBack.
     */
    @Value("${wx.public.auth.token:}")
    private String token;
    @Value("${wx.public.encoding.aeskey:}")
    private String encodingAesKey;
    @Value("${wx.public.appId:}")
    private String appId;
    /**
     * getRedirectURL appends the merchant id to this value directly, before URL encoding.
     */
    @Value("${wx.public.auth.callback:}")
    private String redirect_uri;
    @Value("${wx.cardURL:}")
    private String cardURL;
    @Value("${wx.card.shelvesUrl:}")
    private String shelvesUrl;
    /**
     * This placeholder has no default, unlike the other settings, so the property must be present
     * for the bean to be created.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;



    @Autowired
    private WxRefreshAccessTokenRepository wxRefreshAccessTokenRepository;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private CardRepository cardRepository;
    @Autowired
    private DecryptDiscountCardRepository decryptDiscountCardRepository;
    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;
    @Autowired
    private WxPublicReplyMessageRepository wxPublicReplyMessageRepository;
    @Autowired
    private WxRefreshApiTicketRepository wxRefreshApiTicketRepository;
    @Autowired
    private WxRefreshJsapiTicketRepository wxRefreshJsapiTicketRepository;




    //处理公众号消息与事件推送
    public String saveCallBack(SaveCallBack saveCallBack ) throws Exception {
        // Joins the whole body without line terminators, because readLine strips them. Only the
        // Encrypt element is needed from it.
        BufferedReader br = new BufferedReader(new InputStreamReader(saveCallBack.getInputStream()));
        String line = null;
        StringBuilder sb = new StringBuilder();
        while ((line = br.readLine()) != null)
        {
            sb.append(line);
        }
        String encStr=sb.toString();
        log.info("url推送XML数据"+encStr);
        WXBizMsgCrypt pc = new WXBizMsgCrypt(token, encodingAesKey, appId);
        // Rewraps only the extracted Encrypt value into the minimal envelope that decryptMsg
        // parses. Nothing else from the pushed body is carried over.
        String format = "<xml><ToUserName><![CDATA[toUser]]></ToUserName><Encrypt><![CDATA[%1$s]]></Encrypt></xml>";
        String fromXML = String.format(format, AnalyzeXML.getXmlMsg(encStr, "Encrypt"));
        log.info("url推送加密XML"+fromXML);
        // decryptMsg checks msg_signature against token, timestamp, nonce and ciphertext before
        // decrypting. A mismatch throws, and the exception leaves this method.
        String resultXml= pc.decryptMsg(saveCallBack.getMsg_signature()  , saveCallBack.getTimestamp(),saveCallBack.getNonce(), fromXML);
        log.info("url推送解密XML"+resultXml);
        String msgType=AnalyzeXML.getXmlMsg(resultXml,"MsgType");
        log.info("卡券推送MsgType"+msgType);
        String userName=AnalyzeXML.getXmlMsg(resultXml,"ToUserName");
        String openId=AnalyzeXML.getXmlMsg(resultXml,"FromUserName");
        //获取事件类型，对event类型进行细分获取类型
        if("event".equals(msgType)){
             // For event pushes, msgType is replaced by the Event name. All later checks compare
             // against that same variable, e.g. "subscribe" or "user_get_card", while plain text
             // messages keep "text".
             msgType=AnalyzeXML.getXmlMsg(resultXml,"Event");
        }
        // For this fixed account name, every non-text push is answered at once with an encrypted
        // text whose content is the type name plus "from_callback". For example, a subscribe event
        // yields "subscribefrom_callback", and no card or subscribe handling below runs.
        if(("gh_3c884a361561").equals(userName)&&!"text".equals(msgType)){
            //全网发布测试：事件推送，回复加密的文本消息
            String textXml="<xml>\n" +
                    " <ToUserName><![CDATA["+openId+"]]></ToUserName>\n" +
                    " <FromUserName><![CDATA["+userName+"]]></FromUserName>\n"+
                    " <CreateTime>"+Integer.valueOf(String.valueOf(new Date().getTime() / 1000))+"</CreateTime>\n" +
                    " <MsgType><![CDATA[text]]></MsgType>\n" +
                    "<Content><![CDATA["+msgType+"from_callback]]></Content>\n" +
                    " </xml>";
            log.info("全网发布公众号返回xml="+textXml);
            // The reply is encrypted with the request's own timestamp and nonce and becomes the
            // HTTP response body.
            return pc.encryptMsg(textXml, saveCallBack.getTimestamp(),saveCallBack.getNonce());
        }
        // A text message matching neither content check falls through the event checks below, none
        // of which match "text", and ends with "success".
        if("text".equals(msgType)){
            String content = AnalyzeXML.getXmlMsg(resultXml, "Content");
            //回复粉丝文本消息
            if("TESTCOMPONENT_MSG_TYPE_TEXT".equals(content)){
                // CreateTime is seconds since the epoch, formed by integer division of
                // milliseconds by 1000.
                String textXml="<xml>\n" +
                    " <ToUserName><![CDATA["+openId+"]]></ToUserName>\n" +
                    " <FromUserName><![CDATA["+userName+"]]></FromUserName>\n"+
                    " <CreateTime>"+Integer.valueOf(String.valueOf(new Date().getTime() / 1000))+"</CreateTime>\n" +
                    " <MsgType><![CDATA[text]]></MsgType>\n" +
                    "<Content><![CDATA[TESTCOMPONENT_MSG_TYPE_TEXT_callback]]></Content>\n" +
                    " </xml>";
                log.info(textXml);
                // Only this encrypted form is returned; the plain XML is logged.
                String xml = pc.encryptMsg(textXml, saveCallBack.getTimestamp(),saveCallBack.getNonce());
                log.info("全网发布公众号返回xml="+textXml);
                return xml;
            }
            // 授权事件接收
            if (content.contains("QUERY_AUTH_CODE")) {
                //截取授权码
                String AuthorizationCode = content.split(":")[1];
                // Content is expected as "QUERY_AUTH_CODE:<code>". split(":")[1] takes only the
                // text between the first and second colon as the authorization code.
                Map<String, String> info = new HashMap<>();
                info.put("component_appid", appId);
                info.put("authorization_code", AuthorizationCode);
                String pust = JSON.toJSONString(info);
                log.info("测试全网发布授权用户请求数据++++++++++++++++" + pust);

                // Reads the component access token shared through Redis; the entry must exist
                // before this branch runs.
                HashOperations<String , Object, Object> redis = redisTemplate.opsForHash();
                //获取第三方平台accsss_token
                String component_access_token =  redis.get(
                        "WXPublicId","componentAccessToken").toString();
                // api_query_auth returns an authorization_info object carrying the authorizer
                // access token used below.
                String result = getUserMsg(pust,component_access_token);
                log.info("测试全网发布授权用户返回数据++++++++++++++++" +result);
                JSONObject jsonobject = JSONObject.fromObject(result);

                // net.sf.json extracts the nested object and fastjson maps it onto
                // GetWxPublicUserInfo.
                GetWxPublicUserInfo json = JSON.parseObject(jsonobject.getJSONObject("authorization_info").toString(),GetWxPublicUserInfo.class);
                CustomPushInfo customPushInfo = new CustomPushInfo();
                customPushInfo.setOpenId(openId);
                customPushInfo.setAccessToken(json.getAuthorizer_access_token());
                //发布测试，商户id为-1
                customPushInfo.setMessage(AuthorizationCode + "_from_api");
                customPushInfo.setMerchantId(-1L);
                //公众号客服推送
                log.info("全网发布客服推送数据="+customPushInfo.toString());
                // The reply to the sender is not part of the HTTP response. It is published as
                // JSON on "publicPush", and the empty return gives the response an empty body.
                redisTemplate.convertAndSend("publicPush",JSON.toJSONString(customPushInfo));
                return "";
            }
        }
        // All three card events look the card up by the pushed CardId and ignore ids with no
        // stored card. Receiving calls quantityMinus and deletion calls deleteCard before the row
        // is saved.
        if("user_get_card".equals(msgType)){
            String cardId= AnalyzeXML.getXmlMsg(resultXml, "CardId");
            Card card=cardRepository.infoByCardNumber(new Card(cardId));
            if(card!= null){
                card.quantityMinus();
                cardRepository.update(card);//更新领取数量
            }
        }else if ("user_del_card".equals(msgType)){
            String cardId= AnalyzeXML.getXmlMsg(resultXml, "CardId");
            Card card=cardRepository.infoByCardNumber(new Card(cardId));
            if(card!= null){
                card.deleteCard();
                cardRepository.update(card);//更新被删除领取数量
            }
        }else if ("user_consume_card".equals(msgType)){
            //核销卡券通知
            String cardId= AnalyzeXML.getXmlMsg(resultXml, "CardId");
            String  userCardCode= AnalyzeXML.getXmlMsg(resultXml, "UserCardCode");
            Card cardInfo=cardRepository.infoByCardNumber(new Card(cardId));
            log.info("卡券------核销卡券事件(查询详情数据):"+JSON.toJSONString(cardInfo));
           if(cardInfo!=null){
                // The record is built with status "CONSUMED" and store and store-user ids of 0,
                // since the push names no store.
                DecryptDiscountCard decryptDiscountCard=new DecryptDiscountCard(cardInfo.getId(),
                        userCardCode,new StoreId(0L),new StoreUserId(0L),
                        cardInfo.getMerchantId(),"CONSUMED","",cardInfo.getDescription(),"");
                DecryptDiscountCard decryptDiscount = decryptDiscountCardRepository.infoByDiscountNumber(new DecryptDiscountCard(userCardCode));
                // Consumption is counted once per code. The first push for a UserCardCode
                // increments the card's used count and inserts the record, and a repeat push only
                // updates the existing record.
                if (decryptDiscount == null) {
                  //修改card已核销数量
                    cardInfo.useCode();
                    cardRepository.update(cardInfo);
                    //添加解密后卡券信息
                    decryptDiscountCardRepository.save(decryptDiscountCard);
                } else {//更新解密卡券信息状态为已使用
                    decryptDiscountCardRepository.update(decryptDiscountCard);
                }

           }
        }
        log.info("msgType++++" + msgType);
        //订阅事件发送自动回复消息队列
        if ("subscribe".equals(msgType)) {
            // The local appId shadows the configured field. Slashes are stripped from the
            // request's appid before lookup, e.g. "/wx123" becomes "wx123".
            String appId = saveCallBack.getAppid().replace("/", "");
            replyMessageSend(appId, openId);
        }
        // Plain acknowledgement for every push not answered with an encrypted reply or the empty
        // body.
        return "success";

    }
    /**
     * Publishes the merchant's in-use auto-reply to a new subscriber on channel "publicPush". Nothing
     * is published when no account is stored for appid.
     */
    private void replyMessageSend(String appid, String openId) {
        //获取授权公众号信息
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByAuthorizerAppid(new WxPublicUserInfo(appid));
        // The account is found by authorizer appid, and its id and merchant select the reply and
        // supply the access token.
        if (wxPublicUserInfo == null) {
            return;
        }
        //获取商家公众号消息
        WxPublicReplyMessage wxPublicReplyMessage = wxPublicReplyMessageRepository.infoByIsInUse(new WxPublicReplyMessage(wxPublicUserInfo.getId(), wxPublicUserInfo.getMerchantId()));
        // Only the reply that infoByIsInUse returns for this account and merchant is considered.
        if (wxPublicReplyMessage != null) {
            WxCustomPushInfo pushInfo = new WxCustomPushInfo();
            pushInfo.setAccessToken(wxPublicUserInfo.getAuthorizerAccessToken());
            pushInfo.setOpenId(openId);
            pushInfo.setMerchantId(wxPublicUserInfo.getMerchantId().getId());
            // Text and image replies send the stored content unchanged as the message.
            if ("text".equals(wxPublicReplyMessage.getType())) {
                pushInfo.setType("text");
                pushInfo.setMessage(wxPublicReplyMessage.getContent());
            }
            if ("image".equals(wxPublicReplyMessage.getType())) {
                pushInfo.setType("image");
                pushInfo.setMessage(wxPublicReplyMessage.getContent());
            }
            if("card".equals(wxPublicReplyMessage.getType())){
                //查询卡券是否可用
                Card card = cardRepository.fromId(new CardId(Long.valueOf(wxPublicReplyMessage.getContent())));
                if(card != null && card.getQuantity().intValue()>0){
                    pushInfo.setType("card");
                    pushInfo.setMessage(card.getDiscountNumber());
                }
            }
            // An unknown type or an unavailable card leaves message null, so nothing is published.
            if(pushInfo.getMessage() != null){
                log.info("redis准备推送"+pushInfo.toString());
                redisTemplate.convertAndSend("publicPush",JSON.toJSONString(pushInfo));
                log.info("redis推送结束");
            }
        }
    }

    //授权用户信息保存
    public void savePublicUserInfo(SavePublicUserInfo savePublicUserInfo) throws Exception {
        // Exchanges the merchant's authorization code for authorizer tokens. It then stores or
        // updates the account row, and finally stores the refresh token and both ticket kinds in
        // that order.
        Map<String, String> info = new HashMap<>();
        info.put("component_appid", appId);
        info.put("authorization_code",savePublicUserInfo.getAuthCode() );
        String pust = JSON.toJSONString(info);
        log.info("授权用户请求数据++++++++++++++++" + pust);
        //获取第三方平台accsss_token
        HashOperations<String , Object, Object> redis = redisTemplate.opsForHash();
        String component_access_token =  redis.get(
                "WXPublicId","componentAccessToken").toString();
        String result = getUserMsg(pust,component_access_token);
        log.info("授权用户返回数据++++++++++++++++" +result);
        JSONObject jsonobject = JSONObject.fromObject(result);
        GetWxPublicUserInfo getWxPublicUserInfo = JSON.parseObject(jsonobject.getJSONObject("authorization_info").toString(),GetWxPublicUserInfo.class);
        //保存用户权限信息
        HashOperations<String , Object, Object> reids = redisTemplate.opsForHash();
        // func_info goes into one fixed field of the shared hash, so each authorization overwrites
        // the previous account's permission list.
        reids.put("WXPublicId","func_info", JSON.toJSONString(getWxPublicUserInfo.getFunc_info()));
        String AuthorizerAccessToken = getWxPublicUserInfo.getAuthorizer_access_token();
        String AuthorizerAppid = getWxPublicUserInfo.getAuthorizer_appid();
        WxPublicUserInfoId wxPublicUserId = null;
        //判断该微信公众号是否已被其它商户授权
        WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByAuthorizerAppid(new WxPublicUserInfo(AuthorizerAppid));
        // There are three cases. An account bound to another merchant only gets new tokens and a
        // refresh token before WxPublicIsAuthorizedException is thrown, which skips detail refresh
        // and tickets. The same merchant keeps its row id. A new account first removes the
        // merchant's previous account.
        if (wxPublicUserInfo != null) {
            if (!savePublicUserInfo.getMerchantId().equals(wxPublicUserInfo.getMerchantId().getId())) {
                log.info("公众号APPID为" + getWxPublicUserInfo.getAuthorizer_appid() + "授权其它商户，ID为"+savePublicUserInfo.getMerchantId()+"，授权失败，只更新原有公众号授权信息");
                //只更新原有公众号授权信息
                wxPublicUserInfo.editAuthorizer(AuthorizerAccessToken, AuthorizerAppid);
                wxPublicUserInfoRepository.update(wxPublicUserInfo);
                saveRefreshToken(wxPublicUserInfo.getId().getId(), getWxPublicUserInfo);
                //公众号已被授权
                throw new WxPublicIsAuthorizedException();
            } else {
                wxPublicUserId = wxPublicUserInfo.getId();
            }
        } else {
         //删除商家授权过的其他公众号
        WxPublicUserInfo pUInfo = wxPublicUserInfoRepository.infoByMerchant(
                new WxPublicUserInfo(new MerchantId(savePublicUserInfo.getMerchantId())));
        if(pUInfo != null){
            // Deletes the merchant's earlier account row and, if present, its refresh-token row
            // before the new account is inserted below.
            wxPublicUserInfoRepository.delete(pUInfo.getId());
            //删除商家其他公众号的Token
            WxRefreshAccessToken wxRefreshAccessToken = wxRefreshAccessTokenRepository.
                        infoByPublicUserId(new WxRefreshAccessToken(pUInfo.getId()));
                if(wxRefreshAccessToken != null){
                    wxRefreshAccessTokenRepository.delete(wxRefreshAccessToken.getId());
                }
            }
        }
        //获取授权用户更多信息
        WxPublicUserInfo getMoreUser = getMoreUserMsg(AuthorizerAccessToken,AuthorizerAppid,
                                        savePublicUserInfo.getMerchantId(),appId,component_access_token);
        log.info("保存授权用户数据++++++++++++++++" + JSON.toJSONString(getMoreUser));
        // With a known id, the freshly fetched object overwrites the existing row. Otherwise the
        // id is read back from getMoreUser after save, and the token and ticket rows are keyed by
        // it.
        if (wxPublicUserId != null){
            getMoreUser.setId(wxPublicUserId);
            wxPublicUserInfoRepository.update(getMoreUser);
        }else{
            wxPublicUserInfoRepository.save(getMoreUser);
            wxPublicUserId = getMoreUser.getId();
        }
        //保存Token
        saveRefreshToken(wxPublicUserId.getId(),getWxPublicUserInfo);
        //保存jsapi及卡券ticket
        log.info("component_access_token......................:"+ component_access_token);
        // Both tickets are requested with the authorizer access token, and each is stored only if
        // its response reports errmsg "ok".
        addJsapiTicket(AuthorizerAccessToken ,wxPublicUserId.getId());
        addApiTicket(AuthorizerAccessToken ,wxPublicUserId.getId());
    }






    //获取授权用户信息
    private String getUserMsg(String param,String component_access_token) throws Exception{
        // POSTs the JSON body with the component token as the query value and returns the raw
        // response text.
        return HttpService.sendPost(getUserMsgUrl+component_access_token,param);
    }

    /**
     * 保存刷新token信息
     */
    private void saveRefreshToken(Long PublicUserId, GetWxPublicUserInfo wxPublicUserInfo) {
        // Upsert keyed by account id. The refresh token and expires_in come from the same
        // authorization response.
        WxRefreshAccessToken wxRefreshAccessToken = wxRefreshAccessTokenRepository.infoByPublicUserId(new WxRefreshAccessToken(new WxPublicUserInfoId(PublicUserId)));
        if(wxRefreshAccessToken == null){
            wxRefreshAccessTokenRepository.save(new WxRefreshAccessToken(new WxPublicUserInfoId(PublicUserId)
                           ,wxPublicUserInfo.getAuthorizer_refresh_token(),wxPublicUserInfo.getExpires_in()));
        }else{
            wxRefreshAccessToken.editWxRefreshAccessToken(new WxPublicUserInfoId(PublicUserId)
                           ,wxPublicUserInfo.getAuthorizer_refresh_token(),wxPublicUserInfo.getExpires_in());
            wxRefreshAccessTokenRepository.update(wxRefreshAccessToken);
        }
    }

    //获取授权用户详细信息
    public WxPublicUserInfo getMoreUserMsg(String AuthorizerAccessToken,String AuthorizerAppid, Long merchantId
            ,String appId,String component_access_token) throws Exception {

        // Uses the appId argument, not the field. Each listed authorizer_info key and both nested
        // type maps must be present, since every value is read with toString. The result has
        // status "1", the authorizer token and appid, and no id until the caller sets or saves
        // one.
        Map<String, Object> info = new HashMap<>();
        info.put("component_appid", appId);
        info.put("authorizer_appid", AuthorizerAppid);
        String result = HttpService.sendPost(getUserMsgMoreUrl + component_access_token, JSON.toJSONString(info));
        log.info("获取公众号更多信息返回结果" + result);
        Map jsonMap = JSON.parseObject(result, Map.class);
        Map authorizerInfo = JSON.parseObject(jsonMap.get("authorizer_info").toString(),Map.class);
        Map serviceTypeInfoMap = (Map) authorizerInfo.get("service_type_info");
        Map verifyTypeInfo = (Map) authorizerInfo.get("verify_type_info");

        WxPublicUserInfo wxPublicUserInfo = new WxPublicUserInfo(
                  new MerchantId(merchantId)
                 ,authorizerInfo.get("nick_name").toString()//微信号名字
                 ,authorizerInfo.get("head_img").toString()//头像
                 ,serviceTypeInfoMap.get("id").toString()//授权公众号类型，0代表订阅号，1代表由历史老帐号升级后的订阅号，2代表服务号
                 ,verifyTypeInfo.get("id").toString()//授权公众号认证类型，-1代表未认证，0代表微信认证
                 ,authorizerInfo.get("user_name").toString()//原始ID
                 ,authorizerInfo.get("alias").toString()//微信号
                 ,authorizerInfo.get("business_info").toString()//functional_info功能开通状况
                 ,authorizerInfo.get("qrcode_url").toString()//微信二维码地址
                 ,null
                 ,"1"
                 ,AuthorizerAccessToken
                 ,null
                 ,AuthorizerAppid
        );
        return wxPublicUserInfo;
    }

    //获取公众号相关ticket(wx_card、jsapi)
    public String getTicket(String accessToken, String type) throws Exception {
        // The type selects the ticket kind. Any other type is still sent and its response returned
        // unchanged; only the logging differs. Token and type are concatenated without URL
        // encoding.
        String result = HttpService.sendGet(componentTicket,"access_token="+accessToken+"&type="+type);
        if("jsapi".equals(type)){
            log.info("获取jsapi_ticket数据"+result);
        }else if("wx_card".equals(type)){
            log.info("获取api_ticket数据"+result);

        }
        return result;
    }
    //获取并保存Ticket(jsapi)
    private void addJsapiTicket(String componentAccessToken , Long publicUserId) throws Exception {
        // String.valueOf turns a missing errmsg into "null", so the ok check fails and nothing is
        // stored, with no exception. A missing ticket or expires_in is stored as empty text.
        String type = "jsapi";
        String json=getTicket(componentAccessToken,type);
        log.info("获取微信JS接口临时票据..JsapiTicket............."+json);
        if(json != null){
            JSONObject jsonObject = JSONObject.fromObject(json);
            String check = String.valueOf(jsonObject.get("errmsg"));
            if(check != null && "ok".equals(check)){
                log.info("获取微信JS接口临时票据..JsapiTicket.............");

                String jsapiTicket =String.valueOf(jsonObject.get("ticket") == null ? "":jsonObject.get("ticket"));//获取Ticket
                String expiresIn = String.valueOf(jsonObject.get("expires_in") == null ? "":jsonObject.get("expires_in"));//获取有效时间
                // Upsert of the jsapi ticket keyed by account id; the editWxRefreshJsapiTicket
                // branch keeps the existing row's identity.
                WxRefreshJsapiTicket wxRefreshJsapiTicket = wxRefreshJsapiTicketRepository.infoByPublicUser(
                                                                new WxRefreshJsapiTicket(new WxPublicUserInfoId(publicUserId)));
                if(wxRefreshJsapiTicket == null){
                    wxRefreshJsapiTicketRepository.save(new WxRefreshJsapiTicket(new WxPublicUserInfoId(publicUserId),
                                                              jsapiTicket,expiresIn));
                    log.info("获取卡券相关接口的临时票据..ApiTicket...添加成功.............");
                }else{
                    wxRefreshJsapiTicket.editWxRefreshJsapiTicket(new WxPublicUserInfoId(publicUserId),jsapiTicket,expiresIn);
                    wxRefreshJsapiTicketRepository.update(wxRefreshJsapiTicket);
                    log.info("获取卡券相关接口的临时票据..ApiTicket...修改成功.............");
                }
            }
        }
    }


    //获取并保存Ticket(wx_card)
    private void  addApiTicket(String componentAccessToken , Long publicUserId) throws Exception {
        String type ="wx_card";
        String json=getTicket(componentAccessToken,type);
        log.info("获取卡券相关接口的临时票据..ApiTicket............."+json);
        if(json != null){
            JSONObject jsonObject = JSONObject.fromObject(json);
            // Unlike the jsapi path, getString throws when errmsg is absent, so a response without
            // it aborts savePublicUserInfo here.
            String check = jsonObject.getString("errmsg");
            if(check != null && "ok".equals(check)){
                log.info("获取卡券相关接口的临时票据..ApiTicket.............");
                String ApiTicket =String.valueOf(jsonObject.get("ticket") == null ? "":jsonObject.get("ticket"));//获取Ticket
                String expiresIn = String.valueOf( jsonObject.get("expires_in") == null ? "":jsonObject.get("expires_in"));//获取有效时间
                // Upsert of the card ticket keyed by account id, mirroring the jsapi ticket
                // handling.
                WxRefreshApiTicket wxRefreshApiTicket = wxRefreshApiTicketRepository.infoByPublicUser(
                                                          new WxRefreshApiTicket(new WxPublicUserInfoId(publicUserId)));
                if(wxRefreshApiTicket == null){
                    wxRefreshApiTicketRepository.save(new WxRefreshApiTicket(new WxPublicUserInfoId(publicUserId)
                                    ,ApiTicket,expiresIn));
                    log.info("获取卡券相关接口的临时票据..ApiTicket...添加成功.............");
                }else{
                    wxRefreshApiTicket.editWxRefreshApiTicket(new WxPublicUserInfoId(publicUserId),ApiTicket,expiresIn);
                    wxRefreshApiTicketRepository.update(wxRefreshApiTicket);
                    log.info("获取卡券相关接口的临时票据..ApiTicket...修改成功.............");
                }
            }
        }
    }

    //获取URL地址
    public String getRedirectURL(Long merchantId, String reCallBackUrl) throws UnsupportedEncodingException {
        //预授权码
        String pre_auth_code = "";
        // Any Redis failure, or a missing PreAuthCode entry whose null value fails on toString,
        // becomes WxPublicReCallBackUrlException.
        try{
        HashOperations<String , Object, Object> redis = redisTemplate.opsForHash();
        pre_auth_code = redis.get(
                "WXPublicId","PreAuthCode").toString();
        }catch (Exception e){
            throw new WxPublicReCallBackUrlException();
        }

        // The inner redirect value is encoded as a whole so its "&" and "=" do not split the outer
        // query. For merchant 42 and reCallBackUrl "/home", redirect_uri + "42&url=/home" is
        // encoded into a single redirect_uri parameter.
        return weixinApiHost+wxReCallBackUrl+appId+"&pre_auth_code="+pre_auth_code+"&redirect_uri="+
                URLEncoder.encode(redirect_uri+merchantId+"&url="+reCallBackUrl, "UTF-8");
    }

    // 获取用户授权公众号的基本信息
    public List<Map<String, Object>> getPublicUserMsg(Long merchantId) throws Exception {
        // Returns a list of zero or one map. The list is empty when the merchant has no authorized
        // account, and the map holds the display fields and the id objects as stored.
        WxPublicUserInfo publicUserInfo=wxPublicUserInfoRepository.infoByMerchant(new WxPublicUserInfo(new MerchantId(merchantId)));
        List<Map<String, Object>> wxPublicUserInfo = new ArrayList<>();
        if (publicUserInfo != null){
            Map<String, Object> info = new HashMap<>();
            info.put("id",publicUserInfo.getId());
            info.put("nickName",publicUserInfo.getNickName());
            info.put("headImg",publicUserInfo.getHeadImg());
            info.put("qrcodeUrl",publicUserInfo.getQrcodeUrl());
            info.put("userName",publicUserInfo.getUserName());
            info.put("alias",publicUserInfo.getAlias());
            info.put("serviceTypeInfo",publicUserInfo.getServiceTypeInfo());
            info.put("merchantId", publicUserInfo.getMerchantId());
            wxPublicUserInfo.add(info);
        }
        return wxPublicUserInfo;
    }
}
