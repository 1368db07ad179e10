/*
 * Persists StoreConfig entities as InOrderOnlineStoreConfig rows through the mapper and loads them
 * back by store. Two transform overloads convert between the models. Outbound, they unwrap the id
 * value objects and replace each enum with its code. Inbound, they rebuild the entity through its
 * constructor and attach its id afterwards.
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

    @Override
    public void update(StoreConfig storeConfig) {
        // The row carries the entity's id, so updateByPrimaryKey can only match a record if the
        // entity was loaded or saved first.
        InOrderOnlineStoreConfig in = this.transform(storeConfig);
        inOrderOnlineStoreConfigMapper.updateByPrimaryKey(in);
    }

    @Override
    public void save(StoreConfig storeConfig) {
        InOrderOnlineStoreConfig in = this.transform(storeConfig);
        inOrderOnlineStoreConfigMapper.insertSelective(in);
        // The id is read from the row object after the insert, so the mapper must write the
        // generated key back into it for the entity to get a real id.
        storeConfig.setId(new StoreConfigId(in.getId()));
    }

    public StoreConfig fromStoreId(StoreId storeId) {
        InOrderOnlineStoreConfigExample example = new InOrderOnlineStoreConfigExample();
        // storeId must be non-null, because its inner id is read directly.
        example.createCriteria().andStoreIdEqualTo(storeId.getId());
        List<InOrderOnlineStoreConfig> list = inOrderOnlineStoreConfigMapper.selectByExample(example);
        // A null or empty result yields null. If one store has several rows, the first one
        // returned wins.
        if(list != null && list.size()>0){
            return this.transform(list.get(0));
        }
        return null;
    }

    private InOrderOnlineStoreConfig transform(StoreConfig storeConfig){
        InOrderOnlineStoreConfig in = new InOrderOnlineStoreConfig();
        // Spring copies only same-named properties with assignable types. The enum codes and
        // unwrapped id values are set explicitly below, and null fields are skipped so they stay
        // unset on the row.
        BeanUtils.copyProperties(storeConfig,in);
        if(storeConfig.getId() != null){
            in.setId(storeConfig.getId().getId());
        }
        if(storeConfig.getStoreId()!=null){
            in.setStoreId(storeConfig.getStoreId().getId());
        }
        if(storeConfig.getAutoAcceptAble()!=null){
            in.setAutoAcceptAble(storeConfig.getAutoAcceptAble().getCode());
        }
        if(storeConfig.getBusinessStatus()!=null){
            in.setBusinessStatus(storeConfig.getBusinessStatus().getCode());
        }
        return in;
    }

    private StoreConfig transform(InOrderOnlineStoreConfig in){
        if(in == null){
            return null;
        }
        // Stored codes that neither enum recognises become null states rather than failing the
        // load.
        StoreConfig storeConfig = new StoreConfig(new StoreId(in.getStoreId()),
                StoreConfig.AutoAcceptStatus.getByCode(in.getAutoAcceptAble()),
                StoreConfig.BusinessStatus.getByCode(in.getBusinessStatus()),
                in.getUpdateUserId());
        storeConfig.setId(new StoreConfigId(in.getId()));
        return storeConfig;
    }
}
