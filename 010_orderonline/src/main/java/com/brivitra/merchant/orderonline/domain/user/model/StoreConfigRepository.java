/*
 * Maps StoreConfig entities to and from InOrderOnlineStoreConfig records through a MyBatis-style
 * mapper. The enum settings are stored as their string codes, and ids are unwrapped to plain longs
 * on the way in and rewrapped on the way out. The two private transform overloads do this
 * conversion on every read and write. Lookup by store id is the shown way to load an existing
 * configuration.
 */
package com.brivitra.merchant.orderonline.domain.user.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.partner.platform.dao.InOrderOnlineStoreConfigMapper;
import com.brivitra.partner.platform.model.InOrderOnlineStoreConfig;
import com.brivitra.partner.platform.model.InOrderOnlineStoreConfigExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StoreConfigRepository implements Repository<StoreConfig, StoreConfigId> {

    @Autowired
    private InOrderOnlineStoreConfigMapper inOrderOnlineStoreConfigMapper;

    @Override
    public StoreConfig fromId(StoreConfigId storeConfigId) {
        return null;
    }

    /**
     * Converts the whole entity and writes it by primary key, so the entity must already carry an
     * id set by save or by loading.
     */
    @Override
    public void update(StoreConfig storeConfig) {
        InOrderOnlineStoreConfig in = transform(storeConfig);
        inOrderOnlineStoreConfigMapper.updateByPrimaryKey(in);
    }

    @Override
    public void save(StoreConfig storeConfig) {
        InOrderOnlineStoreConfig in = transform(storeConfig);
        inOrderOnlineStoreConfigMapper.insertSelective(in);
        // The id found on the record after insertSelective is wrapped and set on the entity, so a
        // later update can address the same row.
        storeConfig.setId(new StoreConfigId(in.getId()));
    }

    public StoreConfig fromStoreId(StoreId storeId) {
        InOrderOnlineStoreConfigExample example = new InOrderOnlineStoreConfigExample();
        example.createCriteria().andStoreIdEqualTo(storeId.getId());
        List<InOrderOnlineStoreConfig> list = inOrderOnlineStoreConfigMapper.selectByExample(example);
        // When several rows share the store id, only the first one returned is used; no rows gives
        // null.
        if (list != null && list.size() > 0) {
            return transform(list.get(0));
        }
        return null;
    }

    private InOrderOnlineStoreConfig transform(StoreConfig storeConfig) {
        InOrderOnlineStoreConfig in = new InOrderOnlineStoreConfig();
        // copyProperties carries only properties whose names and types match, such as
        // updateUserId. The id, store id and enum fields differ in type and are set explicitly
        // below; they stay null on the record when null in the entity.
        BeanUtils.copyProperties(storeConfig, in);
        if (storeConfig.getId() != null) {
            in.setId(storeConfig.getId().getId());
        }
        if (storeConfig.getStoreId() != null) {
            in.setStoreId(storeConfig.getStoreId().getId());
        }
        if (storeConfig.getAutoAcceptAble() != null) {
            in.setAutoAcceptAble(storeConfig.getAutoAcceptAble().getCode());
        }
        if (storeConfig.getBusinessStatus() != null) {
            in.setBusinessStatus(storeConfig.getBusinessStatus().getCode());
        }
        return in;
    }

    private StoreConfig transform(InOrderOnlineStoreConfig in){
        if(in == null){
            return null;
        }
        // Codes the enums do not recognise become null settings rather than errors.
        StoreConfig storeConfig = new StoreConfig(
                new StoreId(in.getStoreId()),
                StoreConfig.AutoAcceptStatus.getByCode(in.getAutoAcceptAble()),
                StoreConfig.BusinessStatus.getByCode(in.getBusinessStatus()),
                in.getUpdateUserId()
        );
        storeConfig.setId(new StoreConfigId(in.getId()));
        return storeConfig;
    }
}
