/*
 * Maps WxPublicMaterialDetail domain objects to InWXPublicMaterialDetail rows and back through the
 * injected mapper. fromId reads by primary key, and infoByConditions reads by media id, thumb
 * media id and title together. update and save both build the row with wrap, which copies twelve
 * content fields: media id, title, thumb media id, cover flag, author, digest, source url, url,
 * thumb url, isUpdate, update time and content. No create time is read or written anywhere in this
 * repository. Only infoByConditions sets the row id on the domain object it returns, so its result
 * can be handed to update.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMaterialDetail;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMaterialDetailId;
import com.brivitra.partner.platform.dao.InWXPublicMaterialDetailMapper;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetail;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetailExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 永久素材详细信息
 *
 */
@Component
@Service
public class WxPublicMaterialDetailRepository implements Repository<WxPublicMaterialDetail, WxPublicMaterialDetailId> {

    /**
     * Injected by Spring; all reads and writes pass through it.
     */
    @Autowired
    private InWXPublicMaterialDetailMapper inWXPublicMaterialDetailMapper;

    @Override
    public WxPublicMaterialDetail fromId(WxPublicMaterialDetailId wxPublicMaterialDetailId) {
        InWXPublicMaterialDetail inWXPublicMaterialDetail = inWXPublicMaterialDetailMapper.selectByPrimaryKey(wxPublicMaterialDetailId.getId());
        // Returns null for an unknown key. The constructor takes the same twelve values in the
        // same order that wrap sets them, so when a field is added, keep this line, wrap and
        // infoByConditions in step.
        return inWXPublicMaterialDetail == null ? null : new WxPublicMaterialDetail(inWXPublicMaterialDetail.getMediaId(), inWXPublicMaterialDetail.getTitle(), inWXPublicMaterialDetail.getThumbMediaId(), inWXPublicMaterialDetail.getShowCoverPic(), inWXPublicMaterialDetail.getAuthor(), inWXPublicMaterialDetail.getDigest(), inWXPublicMaterialDetail.getContentSourceUrl(), inWXPublicMaterialDetail.getUrl(), inWXPublicMaterialDetail.getThumbUrl(), inWXPublicMaterialDetail.getIsUpdate(), inWXPublicMaterialDetail.getUpdateTime(),inWXPublicMaterialDetail.getContent());
    }

    @Override
    public void update(WxPublicMaterialDetail wxPublicMaterialDetail) {
         InWXPublicMaterialDetail inWXPublicMaterialDetail = wrap(wxPublicMaterialDetail);
         // The domain id must be present. The selective update writes only non-null fields, so a
         // null title or content leaves the stored value unchanged instead of clearing it.
         inWXPublicMaterialDetail.setId(wxPublicMaterialDetail.getId().getId());
         inWXPublicMaterialDetailMapper.updateByPrimaryKeySelective(inWXPublicMaterialDetail);
    }

    @Override
    public void save(WxPublicMaterialDetail wxPublicMaterialDetail) {
         InWXPublicMaterialDetail inWXPublicMaterialDetail = wrap(wxPublicMaterialDetail);
         // The domain object keeps whatever id it already had; nothing from the insert is copied
         // back onto it.
         inWXPublicMaterialDetailMapper.insertSelective(inWXPublicMaterialDetail);
    }

    /**
     * Builds a row without an id; update adds the id afterwards.
     */
    private InWXPublicMaterialDetail wrap(WxPublicMaterialDetail wxPublicMaterialDetail) {
        InWXPublicMaterialDetail inWXPublicMaterialDetail = new InWXPublicMaterialDetail();
        inWXPublicMaterialDetail.setMediaId(wxPublicMaterialDetail.getMediaId());
        inWXPublicMaterialDetail.setTitle(wxPublicMaterialDetail.getTitle());
        inWXPublicMaterialDetail.setThumbMediaId(wxPublicMaterialDetail.getThumbMediaId());
        inWXPublicMaterialDetail.setShowCoverPic(wxPublicMaterialDetail.getShowCoverPic());
        inWXPublicMaterialDetail.setAuthor(wxPublicMaterialDetail.getAuthor());
        inWXPublicMaterialDetail.setDigest(wxPublicMaterialDetail.getDigest());
        inWXPublicMaterialDetail.setContentSourceUrl(wxPublicMaterialDetail.getContentSourceUrl());
        inWXPublicMaterialDetail.setUrl(wxPublicMaterialDetail.getUrl());
        inWXPublicMaterialDetail.setThumbUrl(wxPublicMaterialDetail.getThumbUrl());
        inWXPublicMaterialDetail.setIsUpdate(wxPublicMaterialDetail.getIsUpdate());
        inWXPublicMaterialDetail.setUpdateTime(wxPublicMaterialDetail.getUpdateTime());
        inWXPublicMaterialDetail.setContent(wxPublicMaterialDetail.getContent());
        return inWXPublicMaterialDetail;
    }

    /**
     * 根据媒体ID、封面媒体ID和标题获取信息
     * @param wxPublicMaterialDetail 查询条件
     * @return 第一条匹配记录，没有则返回 null
     */
    public WxPublicMaterialDetail infoByConditions(WxPublicMaterialDetail wxPublicMaterialDetail) {
        WxPublicMaterialDetail publicMaterialDetail;
        InWXPublicMaterialDetailExample inWXPublicMaterialDetailExample =  new InWXPublicMaterialDetailExample();
        InWXPublicMaterialDetailExample.Criteria criteria = inWXPublicMaterialDetailExample.createCriteria();
        // The three equalities are ANDed, so the media id, thumb media id and title on the
        // argument must all match exactly.
        criteria.andMediaIdEqualTo(wxPublicMaterialDetail.getMediaId());
        criteria.andThumbMediaIdEqualTo(wxPublicMaterialDetail.getThumbMediaId());
        criteria.andTitleEqualTo(wxPublicMaterialDetail.getTitle());
        // No ordering is given, so when several rows match, the row taken at index 0 depends on
        // the database.
        List<InWXPublicMaterialDetail> inWXPublicMaterialDetails = inWXPublicMaterialDetailMapper.selectByExample(inWXPublicMaterialDetailExample);
        if (inWXPublicMaterialDetails != null && inWXPublicMaterialDetails.size() > 0 ) {
            InWXPublicMaterialDetail inWXPublicMaterialDetail = inWXPublicMaterialDetails.get(0);
            publicMaterialDetail = new WxPublicMaterialDetail(inWXPublicMaterialDetail.getMediaId(), inWXPublicMaterialDetail.getTitle(), inWXPublicMaterialDetail.getThumbMediaId(), inWXPublicMaterialDetail.getShowCoverPic(), inWXPublicMaterialDetail.getAuthor(), inWXPublicMaterialDetail.getDigest(), inWXPublicMaterialDetail.getContentSourceUrl(), inWXPublicMaterialDetail.getUrl(), inWXPublicMaterialDetail.getThumbUrl(), inWXPublicMaterialDetail.getIsUpdate(), inWXPublicMaterialDetail.getUpdateTime(), inWXPublicMaterialDetail.getContent());
            // The id is set so that the returned object can be passed to update.
            publicMaterialDetail.setId(new WxPublicMaterialDetailId(inWXPublicMaterialDetail.getId()));
        } else {
            publicMaterialDetail = null;
        }
        return publicMaterialDetail;
    }
}
