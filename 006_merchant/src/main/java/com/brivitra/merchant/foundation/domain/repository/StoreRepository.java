/*
 * Maps store rows to Store domain objects and back through the generated InStoreMapper. Reads go
 * through transform, which wraps the ids and turns enable into a Store.Status. Writes go through
 * commonConversion, which copies same-named properties and then unwraps the merchant, qrcode and
 * store ids and the status code. The finders filter on store number, store name or API store id,
 * mostly scoped to one merchant, and return the first match or null. The two IdNotEqualTo finders
 * skip the store's own row, so they return a different store of the same merchant that already
 * uses the number or name.
 */
package com.brivitra.merchant.foundation.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.model.Store;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @ClassName StoreRepository
 * @Description Store repository
 */
@Component
public class StoreRepository implements Repository<Store, StoreId> {
    @Autowired
    private InStoreMapper inStoreMapper;
    /**
     * A missing row gives null; otherwise the row goes through transform.
     */
    @Override
    public Store fromId(StoreId storeId) {
        InStore inStore = inStoreMapper.selectByPrimaryKey(storeId.getId());
        return inStore == null ? null : transform(inStore);
    }

    /**
     * Unlike save, this does not write the id back, so the Store must already carry its id for the
     * keyed update to address a row.
     */
    @Override
    public void update(Store store) {
        InStore inStore = commonConversion(store);
        inStoreMapper.updateByPrimaryKeySelective(inStore);
    }

    @Override
    public void save(Store store) {
        InStore inStore = commonConversion(store);
        inStoreMapper.insertSelective(inStore);
        // The id is taken from the row after the insert, so the Store holds whatever id the
        // mapper's insert left there.
        store.setId(new StoreId(inStore.getId()));
    }

    /**
     * Convert Store to InStore
     * @param store Convert source
     * @return InStore object
     */
    private InStore commonConversion(Store store) {
        // BeanUtils skips properties whose names or types differ, so the wrapped ids and status
        // are set by hand, and a null wrapper leaves the field unset.
        InStore inStore = new InStore();
        BeanUtils.copyProperties(store,inStore);
        if (store.getId() != null) {
            inStore.setId(store.getId().getId());
        }
        if (store.getStatus() != null) {
            // The status code is narrowed to a byte because the row's enable property holds a
            // byte.
            inStore.setEnable(store.getStatus().getCode().byteValue());
        }
        if (store.getMerchantId() != null) {
            inStore.setMerchantId(store.getMerchantId().getId());
        }
        if (store.getQrcodeId() != null) {
            inStore.setQrcodeId(store.getQrcodeId().getId());
        }
        return inStore;
    }

    /**
     * Store number, merchant id and the store's own id must all be set, since each is unwrapped
     * here. A store without an id throws at getId().getId().
     */
    public Store fromStoreNoAndIdNotEqualTo(Store store){
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria().
        andStoreNoEqualTo(store.getStoreNo()).
        andMerchantIdEqualTo(store.getMerchantId().getId()).
        andIdNotEqualTo(store.getId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    public Store fromStoreNameAndIdNotEqualTo(Store store){
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria().
        andStoreNameEqualTo(store.getStoreName()).
        andMerchantIdEqualTo(store.getMerchantId().getId()).
        andIdNotEqualTo(store.getId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * Has no id exclusion, so an already saved store can match itself; this suits checks made
     * before a store has an id.
     */
    public Store fromStoreNo(Store store){
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria().
        andStoreNoEqualTo(store.getStoreNo()).
        andMerchantIdEqualTo(store.getMerchantId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    public Store fromStoreName(Store store){
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria().
        andStoreNameEqualTo(store.getStoreName()).
        andMerchantIdEqualTo(store.getMerchantId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if (dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * Matches apiStoreId within one merchant, whose id is passed here as a plain Long.
     */
    public Store fromStoreId(String apiStoreId,Long merchantId){
    	InStoreExample inStoreExample = new InStoreExample();
    	inStoreExample.createCriteria().andApiStoreIdEqualTo(apiStoreId).andMerchantIdEqualTo(merchantId);
    	List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
    	if(dataList != null && dataList.size()>0){
    		return transform(dataList.get(0));
    	}
    	return null;
    }

    /**
     * Matches apiStoreId across all merchants and returns the first row found.
     */
    public Store fromApiStoreId(String apiStoreId){
    	InStoreExample inStoreExample = new InStoreExample();
    	inStoreExample.createCriteria().andApiStoreIdEqualTo(apiStoreId);
    	List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
    	if(dataList != null && dataList.size()>0){
    		return transform(dataList.get(0));
    	}
    	return null;
    }
    private Store transform(InStore inStore) {
        // Arguments go to Store's constructor by position, so any change in that constructor's
        // order must be mirrored here.
        if (inStore != null) {
            Store store = new Store(new StoreId(inStore.getId()),
                    new MerchantId(inStore.getMerchantId()),
                    new QrcodeId(inStore.getQrcodeId()),
                    inStore.getStoreName(),
                    inStore.getStoreNo(),
                    Store.Status.getStatus(inStore.getEnable()),
                    inStore.getAddress(),
                    inStore.getCreateTime(),
                    inStore.getUpdateTime(),
                    inStore.getProvince(),
                    inStore.getCity(),
                    inStore.getGoodsDescription(),
                    inStore.getPhone(),inStore.getStoreLogo(),inStore.getShopId(),
                    inStore.getApiStoreId(),inStore.getLongitude(),inStore.getLatitude(),inStore.getAddrNote());
            return store;
        }
        return null;
    }

}
