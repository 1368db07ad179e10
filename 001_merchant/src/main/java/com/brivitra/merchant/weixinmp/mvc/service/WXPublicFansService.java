package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansSearchInfo;
import com.brivitra.merchant.weixinmp.mvc.service.request.GetTagsOfuserReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SetTagReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SynchronizeFromWxReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxPubModifyTagsReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxPublicCreateTagesReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxPublicDelTagesReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxPublicTagesReq;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Description:公众号粉丝管理
 *
 */
@RequestMapping("/business-WXPublicFansService")
public interface WXPublicFansService {
    /**
     * 获取用户所授权的公众号所有标签
     *
     * @param wxPublicTagesReq 获取所有标签request
     * @return 返回所有标签
     * @throws BaseException
     */
    @RequestMapping(value = "/wxPublicTags", method = RequestMethod.POST)
    Map<String, Object> wxPublicTags(WxPublicTagesReq wxPublicTagesReq) throws BaseException;

    /**
     * 创建新的标签
     *
     * @param req
     * @return void
     */
    @RequestMapping(value = "/wxPublicCreateTags", method = RequestMethod.POST)
    void wxPublicCreateTags(WxPublicCreateTagesReq req) throws Exception;

    /**
     * 修改标签
     *
     * @param req
     * @return void
     */
    @RequestMapping(value = "/wxPublicModifyTags", method = RequestMethod.POST)
    void wxPublicModifyTags(WxPubModifyTagsReq req) throws Exception;

    /**
     * 删除标签
     *
     * @param req
     * @return void
     */
    @RequestMapping(value = "/wxPublicDeleteTags", method = RequestMethod.POST)
    void wxPublicDeleteTags(WxPublicDelTagesReq req) throws Exception;

    /**
     * 公众号粉丝查询及排序
     *
     * @param Req
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    @RequestMapping(value = "/wxPublicQueryFans", method = RequestMethod.POST)
    Map<String, Object> wxPublicQueryFans(WxPublicFansSearchInfo Req) throws BaseException;

    /**
     * 为粉丝打标签
     *
     * @return void
     */
    @RequestMapping(value = "/setTag", method = RequestMethod.POST)
    void setTag(SetTagReq setTagReq) throws Exception;

    /**
     * 公众号同步粉丝
     *
     * @return void
     */
    @RequestMapping(value = "/synchronizeFromWX", method = RequestMethod.POST)
    void synchronizeFromWX(SynchronizeFromWxReq synchronizeFromWXReq) throws Exception;

    /**
     * 获取用户标签
     *
     * @param getTagsOfuserReq request
     * @return List<AgentWXPublicFansTagsRelation>
     */
    @RequestMapping(value = "/getTagsOfUser", method = RequestMethod.POST)
    List<AgentWXPublicFansTagsRelation> getTagsOfUser(GetTagsOfuserReq getTagsOfuserReq);
}
