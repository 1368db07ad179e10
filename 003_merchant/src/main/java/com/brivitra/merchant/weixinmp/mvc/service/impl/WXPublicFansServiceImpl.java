package com.brivitra.merchant.weixinmp.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WXPublicNoExitException;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WxPublicNoException;
import com.brivitra.merchant.weixinmp.mvc.dao.AgentWxPublicCommonMapper;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansSearchInfo;
import com.brivitra.merchant.weixinmp.mvc.sal.WXPublicInterface;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicFansFromWxInfo;
import com.brivitra.merchant.weixinmp.mvc.service.WXPublicFansService;
import com.brivinia.partner.platform.dao.AgentWXPublicFansMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicFansTagsRelationMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicTagsMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicUserInfoMapper;
import com.brivinia.partner.platform.model.AgentWXPublicFans;
import com.brivinia.partner.platform.model.AgentWXPublicFansCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelationCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicTagsCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfoCriteria;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公众号粉丝及标签管理。参数按调用方（WXPublicFansController）传入的次序命名：
 * publicUserId 为授权公众号（agent_wx_public_user_info）的id。
 */
@Service
public class WXPublicFansServiceImpl implements WXPublicFansService {

    @Autowired
    private AgentWXPublicUserInfoMapper agentWXPublicUserInfoMapper;
    @Autowired
    private AgentWXPublicTagsMapper agentWXPublicTagsMapper;
    @Autowired
    private AgentWXPublicFansMapper agentWXPublicFansMapper;
    @Autowired
    private AgentWXPublicFansTagsRelationMapper agentWXPublicFansTagsRelationMapper;
    @Autowired
    private AgentWxPublicCommonMapper agentWxPublicCommonMapper;
    @Autowired
    private WXPublicInterface wXPublicInterface;

    @Override
    public Map<String, Object> wxPublicTags(Long merchantId, Long publicUserId) throws BaseException {
        publicUser(merchantId, publicUserId);
        AgentWXPublicTagsCriteria criteria = new AgentWXPublicTagsCriteria();
        criteria.createCriteria().andPublicUserIdEqualTo(publicUserId);
        criteria.setOrderByClause("`id`");
        Map<String, Object> map = new HashMap<>();
        map.put("tags", agentWXPublicTagsMapper.selectByExample(criteria));
        return map;
    }

    @Override
    public void wxPublicCreateTags(String tagName, Long publicUserId, Long merchantId) throws Exception {
        if (StringUtils.isBlank(tagName)) {
            throw new BaseException("00003", "标签名称不能为空");
        }
        AgentWXPublicUserInfo userInfo = publicUser(merchantId, publicUserId);
        AgentWXPublicTags tag = wXPublicInterface.createTag(userInfo.getAuthorizerAccessToken(), tagName);
        tag.setPublicUserId(publicUserId);
        tag.setName(tagName);
        tag.setCreateTime(new Date());
        agentWXPublicTagsMapper.insertSelective(tag);
    }

    @Override
    public void wxPublicModifyTags(String tagName, Long publicTagId, Long publicUserId, Long merchantId) throws Exception {
        if (StringUtils.isBlank(tagName)) {
            throw new BaseException("00003", "标签名称不能为空");
        }
        AgentWXPublicUserInfo userInfo = publicUser(merchantId, publicUserId);
        AgentWXPublicTags tag = tag(publicTagId, publicUserId);
        wXPublicInterface.modifyTag(tag.getWxTagId(), userInfo.getAuthorizerAccessToken(), tagName);
        AgentWXPublicTags update = new AgentWXPublicTags();
        update.setId(tag.getId());
        update.setName(tagName);
        agentWXPublicTagsMapper.updateByPrimaryKeySelective(update);
    }

    @Override
    @Transactional
    public void wxPublicDeleteTags(Long publicTagId, Long publicUserId, Long merchantId) throws Exception {
        AgentWXPublicTags tag = tag(publicTagId, publicUserId);
        wXPublicInterface.deleteTag(tag.getWxTagId(), publicUser(merchantId, publicUserId).getAuthorizerAccessToken());
        agentWXPublicTagsMapper.deleteByPrimaryKey(tag.getId());
        agentWxPublicCommonMapper.deleteTagsFansRelation(null, tag.getId(), publicUserId);
    }

    @Override
    public Map<String, Object> wxPublicQueryFans(WxPublicFansSearchInfo wxPublicFansSearchInfo) throws BaseException {
        Page page = wxPublicFansSearchInfo.getPage() == null ? new Page() : wxPublicFansSearchInfo.getPage();
        wxPublicFansSearchInfo.setPage(page);
        Integer total = agentWxPublicCommonMapper.countWxPublicQueryFans(wxPublicFansSearchInfo);
        page.setTotalCount(total);
        Map<String, Object> map = new HashMap<>();
        map.put("fans", total == 0 ? new ArrayList<>() : agentWxPublicCommonMapper.wxPublicQueryFans(wxPublicFansSearchInfo));
        map.put("page", page);
        return map;
    }

    /**
     * flag 1：打标签，0：取消标签
     */
    @Override
    @Transactional
    public void setTag(List<Long> publicFansIds, List<Long> publicTagIds, Long publicUserId, byte flag) throws Exception {
        if (publicFansIds == null || publicFansIds.isEmpty() || publicTagIds == null || publicTagIds.isEmpty()) {
            throw new BaseException("00002", "请选择粉丝和标签");
        }
        String token = publicUser(null, publicUserId).getAuthorizerAccessToken();
        AgentWXPublicFansCriteria criteria = new AgentWXPublicFansCriteria();
        criteria.createCriteria().andIdIn(publicFansIds).andPublicUserIdEqualTo(publicUserId);
        List<AgentWXPublicFans> fans = agentWXPublicFansMapper.selectByExample(criteria);
        List<String> openIds = new ArrayList<>();
        for (AgentWXPublicFans fan : fans) {
            openIds.add(fan.getOpenid());
        }
        for (Long publicTagId : publicTagIds) {
            AgentWXPublicTags tag = tag(publicTagId, publicUserId);
            wXPublicInterface.setTag(token, openIds, tag.getWxTagId(), flag);
            for (AgentWXPublicFans fan : fans) {
                agentWxPublicCommonMapper.deleteTagsFansRelation(fan.getId(), tag.getId(), publicUserId);
                if (flag == 1) {
                    relation(fan.getId(), tag.getId(), publicUserId);
                }
            }
        }
    }

    /**
     * 从微信同步标签和粉丝：新增本地没有的标签，粉丝及其标签关系全部重建
     */
    @Override
    @Transactional
    public void synchronizeFromWX(Long publicUserId, Long merchantId) throws Exception {
        String token = publicUser(merchantId, publicUserId).getAuthorizerAccessToken();
        JSONArray wxTags = JSON.parseObject(wXPublicInterface.getTagsFromWX(token)).getJSONArray("tags");
        Map<String, Long> tagIds = new HashMap<>();
        for (int i = 0; wxTags != null && i < wxTags.size(); i++) {
            JSONObject wxTag = wxTags.getJSONObject(i);
            AgentWXPublicTagsCriteria criteria = new AgentWXPublicTagsCriteria();
            criteria.createCriteria().andPublicUserIdEqualTo(publicUserId).andWxTagIdEqualTo(wxTag.getString("id"));
            List<AgentWXPublicTags> tags = agentWXPublicTagsMapper.selectByExample(criteria);
            AgentWXPublicTags tag = tags.isEmpty() ? new AgentWXPublicTags() : tags.get(0);
            if (tags.isEmpty()) {
                tag.setPublicUserId(publicUserId);
                tag.setWxTagId(wxTag.getString("id"));
                tag.setName(wxTag.getString("name"));
                tag.setCreateTime(new Date());
                agentWXPublicTagsMapper.insertSelective(tag);
            }
            tagIds.put(tag.getWxTagId(), tag.getId());
        }
        List<String> openIds = wXPublicInterface.getFansOpenIdList(token);
        List<WxPublicFansFromWxInfo> infos = openIds.isEmpty() ? new ArrayList<>() : wXPublicInterface.getFansDetail(token, openIds);
        agentWxPublicCommonMapper.deleteByPublicUserId(publicUserId);
        for (WxPublicFansFromWxInfo info : infos) {
            AgentWXPublicFans fan = new AgentWXPublicFans();
            fan.setPublicUserId(publicUserId);
            fan.setOpenid(info.getOpenid());
            fan.setNickname(info.getNickname());
            fan.setSex(info.getSex());
            fan.setHeadimgurl(info.getHeadimgurl());
            fan.setCity(info.getCity());
            fan.setProvince(info.getProvince());
            fan.setCountry(info.getCountry());
            fan.setRemark(info.getRemark());
            fan.setSubscribeTime(info.getSubscribe_time() == null ? null : new Date(info.getSubscribe_time() * 1000));
            agentWXPublicFansMapper.insertSelective(fan);
            for (String wxTagId : info.getTagid_list() == null ? new ArrayList<String>() : info.getTagid_list()) {
                if (tagIds.containsKey(wxTagId)) {
                    relation(fan.getId(), tagIds.get(wxTagId), publicUserId);
                }
            }
        }
    }

    @Override
    public List<AgentWXPublicFansTagsRelation> getTagsOfUser(Long publicFansId, Long publicUserId) {
        AgentWXPublicFansTagsRelationCriteria criteria = new AgentWXPublicFansTagsRelationCriteria();
        criteria.createCriteria().andFansIdEqualTo(publicFansId).andPublicUserIdEqualTo(publicUserId);
        return agentWXPublicFansTagsRelationMapper.selectByExample(criteria);
    }

    /** 授权公众号；merchantId 不为空时须属于该商户 */
    private AgentWXPublicUserInfo publicUser(Long merchantId, Long publicUserId) {
        if (publicUserId == null) {
            throw new WXPublicNoExitException();
        }
        AgentWXPublicUserInfoCriteria criteria = new AgentWXPublicUserInfoCriteria();
        AgentWXPublicUserInfoCriteria.Criteria c = criteria.createCriteria().andIdEqualTo(publicUserId);
        if (merchantId != null) {
            c.andMerchantIdEqualTo(merchantId);
        }
        List<AgentWXPublicUserInfo> list = agentWXPublicUserInfoMapper.selectByExample(criteria);
        if (list.isEmpty()) {
            throw new WXPublicNoExitException();
        }
        return list.get(0);
    }

    /** 公众号下的标签 */
    private AgentWXPublicTags tag(Long publicTagId, Long publicUserId) {
        AgentWXPublicTags tag = publicTagId == null ? null : agentWXPublicTagsMapper.selectByPrimaryKey(publicTagId);
        if (tag == null || !tag.getPublicUserId().equals(publicUserId)) {
            throw new WxPublicNoException();
        }
        return tag;
    }

    private void relation(Long fansId, Long publicTagId, Long publicUserId) {
        AgentWXPublicFansTagsRelation relation = new AgentWXPublicFansTagsRelation();
        relation.setFansId(fansId);
        relation.setPublicTagId(publicTagId);
        relation.setPublicUserId(publicUserId);
        agentWXPublicFansTagsRelationMapper.insertSelective(relation);
    }
}
