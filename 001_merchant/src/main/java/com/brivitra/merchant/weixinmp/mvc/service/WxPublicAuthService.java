package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.mvc.service.dto.PayPosterInfo;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxMaterialSerachResult;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxPublicDiyButton;
import com.brivitra.merchant.weixinmp.mvc.service.request.ActivityCardIdReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.ActivityDeleteReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.ActivityModifyReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.ActivitySearchReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.ActivityStatusSetReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.AdvertiseJumpReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.AdvertisementJumpRequest;
import com.brivitra.merchant.weixinmp.mvc.service.request.ButtonInfoReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.DeleteMenuReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetNewListReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetNewsReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetNewsWithoutPageReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetPublicUserMsgReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetRedirectUrlReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetUserMsgReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.MessageDeleteReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.MessageDownUrlReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.PublicActivityCardListReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.PublicActivityCreateReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.PublicStatisticsReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.RefreshNewsReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.ReplyMessageSubmitReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SaveButtonReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SaveCallBackReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SaveTicketReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SelectPosterReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SubmitReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.UploadFileReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxReplyMessageSearchReq;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Description:公众号菜单管理
 *
 */
@RequestMapping({"/business-WxPublicAuthService"})
public interface WxPublicAuthService {

    /**
     * 业务平台授权给第三方方,存储第三方平台ticket
     *
     * @param saveTicketReq request
     */
    @RequestMapping(value = "/saveTicket", method = RequestMethod.POST)
    void saveTicket(SaveTicketReq saveTicketReq) throws Exception;

    /**
     * 上面保存的业务平台的授权信息 通过xml确定是那家商户手机号是多少
     *
     * @param getUserMsgReq request
     */
    @RequestMapping(value = "/getUserMsg", method = RequestMethod.POST)
    void getUserMsg(GetUserMsgReq getUserMsgReq) throws Exception;

    /**
     * 根据当前选取的商户tel获取该商户授权url
     *
     * @param getRedirectUrlReq request
     * @return java.lang.String
     */
    @RequestMapping(value = "/getRedirectURL", method = RequestMethod.POST)
    String getRedirectURL(GetRedirectUrlReq getRedirectUrlReq) throws UnsupportedEncodingException;

    /**
     * 获取公众号用户数据
     *
     * @param getPublicUserMsgReq request
     * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
     */
    @RequestMapping(value = "/getPublicUserMsg", method = RequestMethod.POST)
    List<Map<String, Object>> getPublicUserMsg(GetPublicUserMsgReq getPublicUserMsgReq) throws Exception;

    /**
     * 保存商户公众号菜单
     *
     * @param saveButtonReq request
     */
    @RequestMapping(value = "/saveButton", method = RequestMethod.POST)
    void saveButton(SaveButtonReq saveButtonReq) throws BaseException;

    /**
     * 获取所有菜单按钮信息
     *
     * @param buttonInfoReq request
     * @return java.util.List<WxPublicDiyButton>
     */
    @RequestMapping(value = "/buttonInfo", method = RequestMethod.POST)
    List<WxPublicDiyButton> buttonInfo(ButtonInfoReq buttonInfoReq) throws Exception;

    /**
     * 菜单提交其实是经过这里了
     *
     * @param submitReq request
     */
    @RequestMapping(value = "/submit", method = RequestMethod.POST)
    void submit(SubmitReq submitReq) throws Exception;

    /**
     * 获取图文列表
     *
     * @param getNewListReq request
     * @return WxMaterialSerachResult
     */
    @RequestMapping(value = "/getNewsList", method = RequestMethod.POST)
    WxMaterialSerachResult getNewsList(GetNewListReq getNewListReq) throws Exception;

    /**
     * 删除菜单按钮信息
     *
     * @param deleteMenuReq request
     */
    @RequestMapping(value = "/deleteMenu", method = RequestMethod.POST)
    void deleteMenu(DeleteMenuReq deleteMenuReq) throws BaseException;

    /**
     * 刷新微信图文，查询微信最新图文
     *
     * @param refreshNewsReq request
     */
    @RequestMapping(value = "/refreshNews", method = RequestMethod.POST)
    void refreshNews(RefreshNewsReq refreshNewsReq) throws Exception;

    /**
     * 域名验证
     *
     * @param saveCallBackReq request
     * @return java.lang.String
     */
    @RequestMapping(value = "/saveCallBack", method = RequestMethod.POST)
    String saveCallBack(SaveCallBackReq saveCallBackReq) throws Exception;

    /**
     * 获取图文消息nodeid为主键
     *
     * @param getNewsReq request
     * @return WxPublicMaterial
     */
    @RequestMapping(value = "/getNews", method = RequestMethod.POST)
    WxPublicMaterial getNews(GetNewsReq getNewsReq) throws Exception;

    /**
     * 公众号统计
     *
     * @param publicStatisticsReq req
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    @RequestMapping(value = "/publicStatistics", method = RequestMethod.POST)
    Map<String, Object> publicStatistics(PublicStatisticsReq publicStatisticsReq) throws BaseException;

    /**
     * 公众号创建活动
     *
     * @param publicActivityCreateReq req
     */
    @RequestMapping(value = "/publicActivityCreate", method = RequestMethod.POST)
    void publicActivityCreate(PublicActivityCreateReq publicActivityCreateReq) throws BaseException;

    /**
     * 公众号创建活动-查询代金券列表或优惠券列表
     *
     * @param publicActivityCardListReq req
     * @return java.util.List<java.util.Map<java.lang.String,java.lang.Object>>
     */
    @RequestMapping(value = "/publicActivityCardList", method = RequestMethod.POST)
    List<Map<String, Object>> publicActivityCardList(PublicActivityCardListReq publicActivityCardListReq) throws BaseException;

    /**
     * 公众号修改活动
     *
     * @param activityModifyReq req
     */
    @RequestMapping(value = "/activityModify", method = RequestMethod.POST)
    void activityModify(ActivityModifyReq activityModifyReq) throws BaseException;

    /**
     * 公众号查看活动列表删除活动
     *
     * @param activityDeleteReq req
     */
    @RequestMapping(value = "/activityDelete", method = RequestMethod.POST)
    void activityDelete(ActivityDeleteReq activityDeleteReq) throws BaseException;

    /**
     * 公众号查看活动列表搜索活动
     *
     * @param activitySearchReq req
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    @RequestMapping(value = "/activitySearch", method = RequestMethod.POST)
    Map<String, Object> activitySearch(ActivitySearchReq activitySearchReq) throws BaseException;

    /**
     * 公众号查看活动列表活动暂停/投放
     *
     * @param activityStatusSetReq req
     */
    @RequestMapping(value = "/activityStatusSet", method = RequestMethod.POST)
    void activityStatusSet(ActivityStatusSetReq activityStatusSetReq) throws BaseException;

    /**
     * 公众号查看活动列表通过活动查询卡券id
     *
     * @param ActivityCardIdReq req
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    @RequestMapping(value = "/activityCardId", method = RequestMethod.POST)
    Map<String, Object> activityCardId(ActivityCardIdReq ActivityCardIdReq);

    /**
     * subscribe查询已选海报
     *
     * @param selectPosterReq req
     * @return PayPosterInfo
     */
    @RequestMapping(value = "/selectPoster", method = RequestMethod.POST)
    PayPosterInfo selectPoster(SelectPosterReq selectPosterReq) throws Exception;

    /**
     * 获取图文素材（无分页）
     *
     * @param getNewsWithoutPageReq req
     * @return java.util.List<WxPublicMaterial>
     */
    @RequestMapping(value = "/getNewsWithoutPage", method = RequestMethod.POST)
    List<WxPublicMaterial> getNewsWithoutPage(GetNewsWithoutPageReq getNewsWithoutPageReq) throws Exception;

    /**
     * 回复消息提交
     *
     * @param replyMessageSubmitReq request
     */
    @RequestMapping(value = "/replyMessageSubmit", method = RequestMethod.POST)
    void replyMessageSubmit(ReplyMessageSubmitReq replyMessageSubmitReq) throws BaseException;

    /**
     * 自动回复上传文件
     *
     * @param uploadFileReq request
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    @RequestMapping(value = "/uploadFile", method = RequestMethod.POST)
    Map<String, Object> uploadFile(UploadFileReq uploadFileReq) throws Exception;

    /**
     * 回复消息查询
     *
     * @param wxReplyMessageSearchReq request
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    @RequestMapping(value = "/replyMessageSearch", method = RequestMethod.POST)
    Map<String, Object> replyMessageSearch(WxReplyMessageSearchReq wxReplyMessageSearchReq) throws Exception;

    /**
     * 回复消息删除
     *
     * @param messageDeleteReq request
     */
    @RequestMapping(value = "/replyMessageDelete", method = RequestMethod.POST)
    void replyMessageDelete(MessageDeleteReq messageDeleteReq) throws BaseException;

    /**
     * 自动回复图片下载
     *
     * @param messageDownUrlReq request
     * @return java.lang.String
     */
    @RequestMapping(value = "/replyMessageDownUrl", method = RequestMethod.POST)
    String replyMessageDownUrl(MessageDownUrlReq messageDownUrlReq) throws Exception;

    /**
     * 公众号上上线之后公众号设置跳转地址
     *
     * @param advertiseJumpReq request
     * @return AdvertisementJumpRequest
     */
    @RequestMapping(value = "/advertisement-jump", method = RequestMethod.POST)
    AdvertisementJumpRequest advertisementJump(AdvertiseJumpReq advertiseJumpReq);
}
