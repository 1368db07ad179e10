package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.mvc.service.request.AdvertisementJumpRequest;
import com.brivitra.merchant.weixinmp.mvc.service.dto.PayPosterInfo;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxMaterialSerachResult;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxPublicDiyButton;
import com.brivinia.partner.platform.model.AgentCardActivities;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;

/**
 * Handles WeChat official account authorization, custom menus, materials, card activities and
 * auto-replies for a merchant.
 */
public interface WxPublicAuthService {

    /**
     * 保存授权ticket
     * @param signature 签名
     * @param timestamp 时间戳
     * @param nonce 随机数
     * @param inputStream
     * @throws Exception
     */
    void saveTicket(String signature,String timestamp,String nonce,ServletInputStream inputStream) throws Exception;

    /**
     * 获取微信授权信息
     * @param authCode
     * @param merchantId
     */
    void getUserMsg(String authCode,Long merchantId) throws Exception;

    /**
     * 从微信获取授权地址
     * @param merchantId 商户ID
     * @return 授权地址
     * @throws UnsupportedEncodingException
     */
    String getRedirectURL(Long merchantId,String requestUrl) throws UnsupportedEncodingException;

    List<Map<String,Object>> getPublicUserMsg(Long merchantId)throws Exception;

    /**
     * saveButton and submit take the same button list, merchantId and publicNameId; submit also
     * takes a userId.
     */
    void saveButton(List<WxPublicDiyButton> buttons,Long merchantId, Long publicNameId)throws BaseException;

    List<WxPublicDiyButton> buttonInfo(Long merchantId, Long publicNameId)throws Exception;

    //提交微信自定义菜单
    void submit(List<WxPublicDiyButton> buttons,Long merchantId, Long publicNameId,Long userId)throws Exception;

    WxMaterialSerachResult getNewsList(Long merchantId, Long publicNameId,Page page,String type)throws Exception;

    void deleteMenu(Long merchantId, Long publicNameId)throws BaseException;

    void refreshNews(Long merchantId, Long publicNameId)throws Exception;

    /**
     * Takes the signature, timestamp and nonce that WeChat sends with callbacks, plus echostr,
     * which WeChat sends when verifying the server URL.
     */
    String saveCallBack(String signature,String timestamp,String nonce,String echostr,ServletInputStream inputStream)throws Exception;

    WxPublicMaterial getNews(String mediaId,Long merchantId)throws Exception;

    Map<String,Object> publicStatistics(Long merchantId, Long publicNameId)throws BaseException;

    /**
     * Create and modify take merchantId but no separate publicNameId, unlike delete and status
     * change.
     */
    void publicActivityCreate(AgentCardActivities agentCardActivities, Long merchantId)throws BaseException;

    List<Map<String,Object>> publicActivityCardList(Long merchantId,String name,Long publicNameId)throws BaseException;

    void activityModify(AgentCardActivities activities,Long merchantId)throws BaseException;

    void activityDelete(Long activityId, Long merchantId,Long publicNameId)throws BaseException;

    Map<String,Object> activitySearch(Long merchantId,Page page,String name,Long publicNameId)throws BaseException;

    void activityStatusSet(Long activityId,String status,Long merchantId,Long publicNameId)throws BaseException;

    /**
     * Takes only an activity id, with no merchantId or publicNameId.
     */
    Map<String,Object> activityCardId(Long activityId);

    PayPosterInfo selectPoster(Long merchantId)throws Exception;

    /**
     * Takes only a record id, with no merchant scope.
     */
    AdvertisementJumpRequest advertisementJump(Long id);

    List<WxPublicMaterial> getNewsWithoutPage(Long merchantId,Long publicNameId)throws Exception;

    void replyMessageSubmit(Long merchantId,Long publicNameId,String messageType,String replyMessage,Long replyId)throws BaseException;

    /**
     * Receives the file both as a stream and as a byte array, together with its name.
     */
    Map<String,Object> uploadFile(InputStream fileStream, String fileName,Long merchantId,Long publicId,byte[] fileByte) throws Exception;

    Map<String,Object> replyMessageSearch(Long merchantId,Long publicNameId)throws Exception;

    /**
     * Takes the reply id and publicNameId but no merchantId.
     */
    void replyMessageDelete(Long id,Long publicNameId)throws BaseException;

    String replyMessageDownUrl(Long id,Long merchantId,String type)throws Exception;

    /**
     * 商户ID获取该商户公证号
     * @param merchantId 商户Id
     * @return
     */
    AgentWXPublicUserInfo getWxInfoByMerchantId(Long merchantId) throws Exception;
}
