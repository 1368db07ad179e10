/*
 * Maps WxOssImageRelation domain objects to InWXOssImageRelation rows and back through the
 * injected mapper, so callers work with domain ids rather than raw records. Reads go through
 * fromId by primary key, or through infoByMediaIdAndPublicUserId by media id and public user id.
 * Writes go through update and save; both build the row with the private wrap helper and then add
 * the one field that differs between them. Only infoByMediaIdAndPublicUserId puts the row id back
 * on the domain object it returns, so that result can be passed straight to update.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxOssImageRelation;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxOssImageRelationId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.partner.platform.dao.InWXOssImageRelationMapper;
import com.brivitra.partner.platform.model.InWXOssImageRelation;
import com.brivitra.partner.platform.model.InWXOssImageRelationExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * oss图媒体ID
 *
 */
@Component
@Service
public class WxOssImageRelationRepository implements Repository<WxOssImageRelation, WxOssImageRelationId> {

    /**
     * Injected by Spring; every method here hands its storage work to this mapper.
     */
    @Autowired
    private InWXOssImageRelationMapper inWXOssImageRelationMapper;

    @Override
    public WxOssImageRelation fromId(WxOssImageRelationId wxOssImageRelationId) {
        // Returns null when no row has that key; the public user id column is turned into a
        // WxPublicUserInfoId through longValue().
        InWXOssImageRelation inWXOssImageRelation = inWXOssImageRelationMapper.selectByPrimaryKey(wxOssImageRelationId.getId());
        return inWXOssImageRelation == null ? null : new WxOssImageRelation(new WxPublicUserInfoId(inWXOssImageRelation.getPublicUserId().longValue()), inWXOssImageRelation.getMediaId(), inWXOssImageRelation.getOssImageId(), inWXOssImageRelation.getCreateTime(), inWXOssImageRelation.getUpdateTime());
    }

    @Override
    public void update(WxOssImageRelation wxOssImageRelation) {
        InWXOssImageRelation inWXOssImageRelation = wrap(wxOssImageRelation);
        // The domain id must be set, or getId() yields null and this line fails. The selective
        // update writes only the non-null fields of the row, so createTime, which wrap leaves
        // unset, keeps its stored value.
        inWXOssImageRelation.setId(wxOssImageRelation.getId().getId());
        inWXOssImageRelationMapper.updateByPrimaryKeySelective(inWXOssImageRelation);
    }

    @Override
    public void save(WxOssImageRelation wxOssImageRelation) {
        InWXOssImageRelation inWXOssImageRelation = wrap(wxOssImageRelation);
        // createTime is added only on insert, because wrap carries just the fields that may change
        // later.
        inWXOssImageRelation.setCreateTime(wxOssImageRelation.getCreateTime());
        inWXOssImageRelationMapper.insertSelective(inWXOssImageRelation);
    }

    private InWXOssImageRelation wrap(WxOssImageRelation wxOssImageRelation) {
        InWXOssImageRelation inWXOssImageRelation = new InWXOssImageRelation();
        inWXOssImageRelation.setMediaId(wxOssImageRelation.getMediaId());
        inWXOssImageRelation.setOssImageId(wxOssImageRelation.getOssImageId());
        // Requires a non-null public user id on the domain object.
        inWXOssImageRelation.setPublicUserId(wxOssImageRelation.getPublicUserId().getId());
        inWXOssImageRelation.setUpdateTime(wxOssImageRelation.getUpdateTime());
        return  inWXOssImageRelation;
    }

    /**
     * 根据媒体ID和公众号用户ID获取数据
     * @param wxOssImageRelation 查询条件
     * @return 第一条匹配记录，没有则返回 null
     */
    public WxOssImageRelation infoByMediaIdAndPublicUserId(WxOssImageRelation wxOssImageRelation) {
        WxOssImageRelation ossImageRelation;
        InWXOssImageRelationExample inWXOssImageRelationExample = new InWXOssImageRelationExample();
        InWXOssImageRelationExample.Criteria criteria = inWXOssImageRelationExample.createCriteria();
        criteria.andMediaIdEqualTo(wxOssImageRelation.getMediaId());
        criteria.andPublicUserIdEqualTo(wxOssImageRelation.getPublicUserId().getId());
        // Both conditions are ANDed. No ordering is set, so when several rows match, which one
        // comes first depends on the database.
        List<InWXOssImageRelation> inWXOssImageRelations = inWXOssImageRelationMapper.selectByExample(inWXOssImageRelationExample);
        if (inWXOssImageRelations !=null && inWXOssImageRelations.size() > 0) {
            InWXOssImageRelation inWXOssImageRelation = inWXOssImageRelations.get(0);
            ossImageRelation = new WxOssImageRelation(new WxPublicUserInfoId(inWXOssImageRelation.getPublicUserId().longValue()), inWXOssImageRelation.getMediaId(), inWXOssImageRelation.getOssImageId(), inWXOssImageRelation.getCreateTime(), inWXOssImageRelation.getUpdateTime());
            ossImageRelation.setId(new WxOssImageRelationId(inWXOssImageRelation.getId()));
        } else {
            ossImageRelation = null;
        }
        return ossImageRelation;
    }
}
