/*
 * Maps Store aggregates to and from InStore records through InStoreMapper. Writes go through
 * commonConversion, which unwraps the ids and turns the status into the enable column, and reads
 * go through transform, which rebuilds the id wrappers and the Status from enable. Besides fromId
 * there are lookups by store number, store name or API store id. The number and name lookups are
 * limited to the store's merchant, and the variants ending in IdNotEqualTo also leave out the
 * store's own row. Each lookup returns the first matching row or null.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StoreRepository implements Repository<Store,StoreId> {

    @Autowired
    private InStoreMapper inStoreMapper;

    @Override
    public Store fromId(StoreId storeId) {
        // storeId must not be null; a missing row gives null.
        InStore inStore = inStoreMapper.selectByPrimaryKey(storeId.getId());
        return inStore == null ? null : transform(inStore);
    }

    @Override
    public void update(Store store) {
        InStore inStore = commonConversion(store);
        // Unlike save, this leaves the aggregate's id untouched, because it already holds the key
        // used for the update.
        inStoreMapper.updateByPrimaryKeySelective(inStore);
    }

    @Override
    public void save(Store store) {
        InStore inStore = commonConversion(store);
        inStoreMapper.insertSelective(inStore);
        // The key is read back from the record after insertSelective, so the mapper must fill it
        // in for the aggregate to get a real id.
        store.setId(new StoreId(inStore.getId()));
    }
    /**
     * Copies matching properties with Spring BeanUtils, then sets by hand the fields whose domain
     * types differ from the record's; status is written to the enable column.
     */
    private InStore commonConversion(Store store){
        InStore inStore = new InStore();
        BeanUtils.copyProperties(store,inStore);
        if(store.getId()!=null){
            inStore.setId(store.getId().getId());
        }
        if(store.getStatus() != null){
            // byteValue keeps only the low eight bits of the status code, so a code of 300 would
            // be stored as 44.
            inStore.setEnable(store.getStatus().getCode().byteValue());
        }
        if(store.getMerchantId() != null){
            inStore.setMerchantId(store.getMerchantId().getId());
        }
        if(store.getQrcodeId() != null){
            inStore.setQrcodeId(store.getQrcodeId().getId());
        }
        return inStore;
    }

    /**
     * 根据店铺编号查找商铺数据（排除自身id）
     *
     * @param store
     */
    public Store fromStoreNoAndIdNotEqualTo(Store store) {
        InStoreExample inStoreExample = new InStoreExample();
        // The store's number, merchant id and id must all be set, because each is read to build
        // the criteria. Leaving out its own id lets an edited store keep its number while still
        // finding another store of the same merchant that has that number.
        inStoreExample.createCriteria()
                .andStoreNoEqualTo(store.getStoreNo())
                .andMerchantIdEqualTo(store.getMerchantId().getId())
                .andIdNotEqualTo(store.getId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if(dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据店铺名字查找商铺数据（排除自身id）
     *
     * @param store
     */
    public Store fromStoreNameAndIdNotEqualTo(Store store) {
        InStoreExample inStoreExample = new InStoreExample();
        // Same check as the number variant but on the store name; the name, merchant id and id
        // must be non-null.
        inStoreExample.createCriteria()
                .andStoreNameEqualTo(store.getStoreName())
                .andMerchantIdEqualTo(store.getMerchantId().getId())
                .andIdNotEqualTo(store.getId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if(dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据店铺编号查找商铺数据
     *
     * @param store
     */
    public Store fromStoreNo(Store store) {
        InStoreExample inStoreExample = new InStoreExample();
        // Without the id filter this also matches the store itself once it is saved, so for a
        // saved store it can return the store's own row.
        inStoreExample.createCriteria()
                .andStoreNoEqualTo(store.getStoreNo())
                .andMerchantIdEqualTo(store.getMerchantId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if(dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * 根据店铺名字查找商铺数据
     *
     * @param store
     */
    public Store fromStoreName(Store store) {
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria()
                .andStoreNameEqualTo(store.getStoreName())
                .andMerchantIdEqualTo(store.getMerchantId().getId());
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if(dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * Looks up by API store id within one merchant; if several rows match, the first one returned
     * is used, since no order is set.
     */
    public Store fromStoreId(String apiStoreId,Long merchantId) {
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria()
                .andApiStoreIdEqualTo(apiStoreId).andMerchantIdEqualTo(merchantId);
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if(dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    /**
     * Like fromStoreId but across all merchants, so an API store id shared by two merchants gives
     * whichever row comes first.
     */
    public Store fromApiStoreId(String apiStoreId){
        InStoreExample inStoreExample = new InStoreExample();
        inStoreExample.createCriteria()
                .andApiStoreIdEqualTo(apiStoreId);
        List<InStore> dataList = inStoreMapper.selectByExample(inStoreExample);
        if(dataList != null && dataList.size() > 0){
            return transform(dataList.get(0));
        }
        return null;
    }

    private Store transform(InStore inStore){
        if(inStore != null ){
            // The id, merchant id and qrcode id columns must be non-null because longValue is
            // called on each; enable goes to Status.getStatus, which reverses the mapping in
            // commonConversion.
            Store store = new Store(new StoreId(inStore.getId().longValue()),
                    new MerchantId(inStore.getMerchantId().longValue()),
                    new QrcodeId(inStore.getQrcodeId().longValue()),
                    inStore.getStoreName(),
                    inStore.getStoreNo(),
                    Store.Status.getStatus(inStore.getEnable()),
                    inStore.getAddress(),
                    inStore.getCreateTime(),
                    inStore.getUpdateTime(),
                    inStore.getProvince(),
                    inStore.getCity(),
                    inStore.getGoodsDescription(),
                    inStore.getPhone(),
                    inStore.getStoreLogo(),
                    inStore.getShopId(),
                    inStore.getApiStoreId(),
                    inStore.getLongitude(),
                    inStore.getLatitude(),
                    inStore.getAddrNote()
                    );
            return store;
        }
        return null;
    }
}
