/*
 * Declares merchant-facing operations for a WeChat official account: authorization (ticket, auth
 * code, redirect URL), custom menu buttons, news material, callbacks, statistics, card activities,
 * order posters, reply messages and file upload. Most methods are scoped by merchantId, often
 * together with a public account id, and most declare checked exceptions.
 */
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
     * saveButton and submit take the same buttons and scope, with submit adding userId; saveButton
     * declares BaseException, while submit declares the broader Exception.
     */
    void saveButton(List<WxPublicDiyButton> buttons,Long merchantId, Long publicNameId)throws BaseException;

    List<WxPublicDiyButton> buttonInfo(Long merchantId, Long publicNameId)throws Exception;

    //提交微信自定义菜单
    void submit(List<WxPublicDiyButton> buttons,Long merchantId, Long publicNameId,Long userId)throws Exception;

    /**
     * Paged and filtered by title; getNewsWithoutPage takes the same merchant and account scope
     * with neither and returns a plain list of materials.
     */
    WxMaterialSerachResult getNewsList(Long merchantId, Long publicNameId,Page page,String title)throws Exception;

    void deleteMenu(Long merchantId, Long publicNameId)throws BaseException;

    void refreshNews(Long merchantId, Long publicNameId)throws Exception;

    /**
     * Takes the appid, the msgSignature, timestamp and nonce that WeChat sends with callbacks, and
     * the callback body as a stream.
     */
    String saveCallBack(String appid,String msgSignature,String timestamp,String nonce,ServletInputStream inputStream)throws Exception;

    /**
     * Looked up by mediaId and merchantId only, with no public account id.
     */
    WxPublicMaterial getNews(String mediaId,Long merchantId)throws Exception;

    Map<String,Object> publicStatistics(Long publicUserId, Long merchantId)throws BaseException;

    void publicActivityCreate(AgentCardActivities agentCardActivities, Long merchantId)throws BaseException;

    List<Map<String,Object>> publicActivityCardList(Long publicUserId,String type,Long merchantId)throws BaseException;

    /**
     * The activity to change comes as an object, with merchantId passed separately; activityDelete
     * and activityStatusSet also take publicUserId.
     */
    void activityModify(AgentCardActivities activities,Long merchantId)throws BaseException;

    void activityDelete(Long activityId, Long publicUserId,Long merchantId)throws BaseException;

    Map<String,Object> activitySearch(Long publicUserId,Page page,String name,Long merchantId)throws BaseException;

    void activityStatusSet(Long activityId,String status,Long merchantId,Long publicUserId)throws BaseException;

    /**
     * These three order lookups take only orderId, with no merchant scope; activityCardId and
     * advertisementJump declare no checked exception.
     */
    Map<String,Object> activityCardId(Long orderId);

    PayPosterInfo selectPoster(Long orderId)throws Exception;

    AdvertisementJumpRequest advertisementJump(Long orderId);

    List<WxPublicMaterial> getNewsWithoutPage(Long merchantId,Long publicNameId)throws Exception;

    void replyMessageSubmit(Long merchantId,Long publicUserId,String messageType,String replyMessage,Long replyId)throws BaseException;

    /**
     * Receives the file both as a stream and as a byte array, with its name and size given
     * separately.
     */
    Map<String,Object> uploadFile(InputStream fileStream, String fileName,Long merchantId,Long fileSize,byte[] fileByte) throws Exception;

    Map<String,Object> replyMessageSearch(Long publicUserId,Long merchantId)throws Exception;

    void replyMessageDelete(Long id,Long merchantId)throws BaseException;

    /**
     * Reply-message delete and download are keyed by the reply id plus merchantId; download also
     * takes a mediaId and returns a String.
     */
    String replyMessageDownUrl(Long id,Long merchantId,String mediaId)throws Exception;

    /**
     * 商户ID获取该商户公证号
     * @param merchantId 商户Id
     * @return
     */
    AgentWXPublicUserInfo getWxInfoByMerchantId(Long merchantId) throws Exception;
}
