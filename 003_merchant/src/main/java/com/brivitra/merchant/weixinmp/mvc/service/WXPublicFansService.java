/*
 * Declares fan and tag operations for an official account; implementations supply the behaviour.
 */
package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansSearchInfo;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;

import java.util.List;
import java.util.Map;

/**
 * Manages tags and fans of a merchant's WeChat official account, scoped mostly by merchantId and
 * publicUserId.
 */
public interface WXPublicFansService {

    Map<String,Object> wxPublicTags(Long merchantId,Long publicUserId) throws BaseException;

    /**
     * Create, modify and delete take their Long ids in different orders, each with publicUserId
     * before merchantId; since every id is a Long, swapped arguments still compile.
     */
    void wxPublicCreateTags(String name,Long publicUserId,Long merchantId)throws Exception;

    void wxPublicModifyTags(String name,Long tagId,Long publicUserId,Long merchantId) throws Exception;

    void wxPublicDeleteTags(Long tagId,Long publicUserId,Long merchantId)throws Exception;

    Map<String,Object> wxPublicQueryFans(WxPublicFansSearchInfo wxPublicFansSearchInfo)throws BaseException;

    /**
     * Unlike the tag methods, setTag takes no merchantId: only fan-id and tag-id lists for one
     * publicUserId plus a byte flag.
     */
    void setTag(List<Long> publicFansIds,List<Long> tagIds,Long publicUserId,byte flag)throws Exception;

    void synchronizeFromWX(Long publicUserId,Long merchantId)throws Exception;

    List<AgentWXPublicFansTagsRelation> getTagsOfUser(Long publicFansId,Long publicUserId);

}
