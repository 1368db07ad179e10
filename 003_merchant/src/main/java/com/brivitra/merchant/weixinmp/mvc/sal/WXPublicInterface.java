/*
 * Declares the account-level calls to the Weixin platform: authorization lookups, tickets, menus,
 * permanent materials, user tags and fan lists. Each takes a component or authorizer access token
 * and declares throws Exception. WXPublicInterfaceImpl in this document implements it with HTTP
 * requests. Some methods return the raw response text, while others parse the reply and throw when
 * it is not ok.
 */
package com.brivitra.merchant.weixinmp.mvc.sal;

import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicFansFromWxInfo;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicMaterial;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface WXPublicInterface {



    /**
     * 查询公众号授权信息
     * @param json
     * @return
     */
    String getUserMsg(String json,String componentAccessToken) throws Exception;

    /**
     * ticket
     * @param accessToken
     * @param type jsapi:获得jsapi_ticket wx_card:获得api_ticket
     * @return
     * @throws Exception
     */
    String getTicket(String accessToken,String type)throws Exception;

    /**
     * 获取公众号更多信息
     * @return
     */
    AgentWXPublicUserInfo getMoreUserMsg(AgentWXPublicUserInfo agentWxPublicUserInfo,String componentAppId,String componentAccessToken) throws Exception;

    /**
     * 创建diy菜单
     */
    void submitButton(String menu,AgentWXPublicUserInfo userInfo) throws Exception;

    /**
     * 获取公众号的永久素材
     * @return
     */
    List<WxPublicMaterial> getMaterials(AgentWXPublicUserInfo userInfo) throws Exception;

    
    /**
     * Returns an AgentWXPublicTags that carries only the new tag id from the platform.
     */
    AgentWXPublicTags createTag(String TokenString, String tagName) throws Exception;

    
    /**
     * Renames an existing tag by its platform id and fails unless the reply's errmsg is ok.
     */
    void modifyTag(String wxTagId, String TokenString, String tagName) throws Exception;

    
    /**
     * Removes the tag with this platform id, using the same ok check on the reply.
     */
    void deleteTag(String wxTagId, String TokenString) throws Exception;

    
    /**
     * Uploads image bytes as a permanent material and returns the parsed reply map without
     * checking it.
     */
    Map uploadImageToWX(byte[] barr, String originalFilename, String authorizerAccessToken, Long fileSize)throws Exception;

    
    /**
     * A flag of 1 adds the tag and 0 removes it. No other value sends a request.
     */
    void setTag(String authorizerAccessToken, List<String> openIdList, String wxTagId, byte flag) throws Exception;

    /**
     * 刷新公众号标签列表
     * @param authorizerAccessToken
     * @return
     */
    String getTagsFromWX(String authorizerAccessToken) throws Exception;

    
    /**
     * Gathers follower openids across pages of up to 10,000 each.
     */
    List<String> getFansOpenIdList(String authorizerAccessToken) throws Exception;

    
    /**
     * Fetches follower profiles in batches of 100 and returns them together in one list.
     */
    List<WxPublicFansFromWxInfo> getFansDetail(String authorizerAccessToken, List<String> openIdList) throws Exception;


    /**
     * Returns the raw response stream for a media id, and the caller is responsible for closing
     * it.
     */
    InputStream downLoadForeverImageFromWX(String mediaId, String authorizerAccessToken)throws Exception;

}
