/*
 * Maps WxPublicMaterial domain objects to InWXPublicMaterial rows and back through the injected
 * mapper. It supports lookup by primary key, selective update and insert. Both writes build the
 * row with wrap from four values: media id, public user id, update time and isUpdate. After the
 * insert, save copies the row id back onto the domain object, so a newly saved material can be
 * updated straight away.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMaterialId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.partner.platform.dao.InWXPublicMaterialMapper;
import com.brivitra.partner.platform.model.InWXPublicMaterial;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 永久素材
 *
 */
@Component
@Service
public class WxPublicMaterialRepository implements Repository<WxPublicMaterial, WxPublicMaterialId> {

    @Autowired
    private InWXPublicMaterialMapper inWXPublicMaterialMapper;
    @Override
    public WxPublicMaterial fromId(WxPublicMaterialId wxPublicMaterialId) {
        InWXPublicMaterial inWXPublicMaterial = inWXPublicMaterialMapper.selectByPrimaryKey(wxPublicMaterialId.getId());
        // Returns null for an unknown key; no row id is set on the object built here.
        return inWXPublicMaterial == null ? null : new WxPublicMaterial(inWXPublicMaterial.getMediaId(),new WxPublicUserInfoId(inWXPublicMaterial.getPublicUserId().longValue()),inWXPublicMaterial.getUpdateTime(),inWXPublicMaterial.getIsUpdate());
    }

    @Override
    public void update(WxPublicMaterial wxPublicMaterial) {
        InWXPublicMaterial inWXPublicMaterial = wrap(wxPublicMaterial);
        inWXPublicMaterial.setId(wxPublicMaterial.getId().getId());
        // Only non-null row fields are written, so a null isUpdate or update time leaves the
        // stored value in place.
        inWXPublicMaterialMapper.updateByPrimaryKeySelective(inWXPublicMaterial);
    }

    @Override
    public void save(WxPublicMaterial wxPublicMaterial) {
        InWXPublicMaterial inWXPublicMaterial = wrap(wxPublicMaterial);
        inWXPublicMaterialMapper.insertSelective(inWXPublicMaterial);
        // Reads the id from the row after the insert; it is non-null only if the mapper puts the
        // generated key into the record.
        wxPublicMaterial.setId(new WxPublicMaterialId(inWXPublicMaterial.getId()));
    }

    private InWXPublicMaterial wrap(WxPublicMaterial wxPublicMaterial) {
        InWXPublicMaterial inWXPublicMaterial = new InWXPublicMaterial();
        inWXPublicMaterial.setIsUpdate(wxPublicMaterial.getIsUpdate());
        inWXPublicMaterial.setMediaId(wxPublicMaterial.getMediaId());
        inWXPublicMaterial.setPublicUserId(wxPublicMaterial.getPublicUserId().getId());
        inWXPublicMaterial.setUpdateTime(wxPublicMaterial.getUpdateTime());
        return inWXPublicMaterial;
    }
}
