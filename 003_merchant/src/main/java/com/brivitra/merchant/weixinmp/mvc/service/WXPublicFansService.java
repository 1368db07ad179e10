package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansSearchInfo;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;

import java.util.List;
import java.util.Map;

/**
 * Manages tags and fans of a merchant's WeChat official account, scoped by merchantId and mostly
 * by publicNameId.
 */
public interface WXPublicFansService {

    Map<String,Object> wxPublicTags(Long merchantId,Long publicNameId) throws BaseException;

    void wxPublicCreateTags(String name,Long merchantId,Long publicNameId)throws Exception;

    void wxPublicModifyTags(String name,Long tagId,Long merchantId,Long publicNameId) throws Exception;

    /**
     * Unlike create and modify, delete takes no publicNameId.
     */
    void wxPublicDeleteTags(Long tagId,Long merchantId)throws Exception;

    Map<String,Object> wxPublicQueryFans(WxPublicFansSearchInfo wxPublicFansSearchInfo)throws BaseException;

    void setTag(List<Long> userIds,List<Long> tagIds,Long merchantId,byte type)throws Exception;

    void synchronizeFromWX(Long merchantId,Long publicNameId)throws Exception;

    List<AgentWXPublicFansTagsRelation> getTagsOfUser(Long merchantId,Long fansId);

}
