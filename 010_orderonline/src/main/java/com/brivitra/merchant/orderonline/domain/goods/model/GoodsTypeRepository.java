/*
 * Maps GoodsType domain objects to and from InOrderOnlineGoodsType rows through a generated
 * mapper, whose criteria objects build the WHERE clauses. Reads rebuild a GoodsType from the row's
 * columns and set its id separately. Writes go through transform and use selective mapper calls,
 * so null fields are left out of the SQL. Deleting is a soft delete that switches status to
 * DISABLE, and the queries by store only look at ENABLE rows.
 */
package com.brivitra.merchant.orderonline.domain.goods.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderOnlineGoodsTypeMapper;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsType;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsTypeExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GoodsTypeRepository implements Repository<GoodsType, GoodsTypeId> {

    @Autowired
    private InOrderOnlineGoodsTypeMapper inOrderOnlineGoodsTypeMapper;

    @Override
    public GoodsType fromId(GoodsTypeId goodsTypeId) {
        InOrderOnlineGoodsType in = inOrderOnlineGoodsTypeMapper.selectByPrimaryKey(goodsTypeId.getId());
        // A missing row gives null rather than an exception, so callers must check.
        if (in == null) {
            return null;
        }
        GoodsType gt = new GoodsType(in.getStoreId(), in.getGoodsType(), GoodsType.Status.getStatusByCode(in.getGoodsTypeStatus()), in.getGoodsTypeSort());
        gt.setId(new GoodsTypeId(in.getId()));
        return gt;
    }

    @Override
    public void update(GoodsType goodsType) {
        InOrderOnlineGoodsType in = transform(goodsType);
        // With the selective update, null fields such as an absent status leave the stored columns
        // as they are.
        inOrderOnlineGoodsTypeMapper.updateByPrimaryKeySelective(in);
    }

    @Override
    public void save(GoodsType goodsType) {
        InOrderOnlineGoodsType in = transform(goodsType);

        inOrderOnlineGoodsTypeMapper.insertSelective(in);

        // The new id is read back from the row after the insert, so the mapper must fill the
        // generated key into the object.
        goodsType.setId(new GoodsTypeId(in.getId()));
    }

    /**
     * Returns the highest sort value among this store's enabled types, starting from 0. Sorts 3,
     * null and 7 give 7. No rows, or only null or non-positive sorts, give 0.
     */
    public Integer selectMaxSort(Long storeId){
        InOrderOnlineGoodsTypeExample example = new InOrderOnlineGoodsTypeExample();
        example.createCriteria().andStoreIdEqualTo(storeId).andGoodsTypeStatusEqualTo(GoodsType.Status.ENABLE.getCode());
        List<InOrderOnlineGoodsType> orderOnlineGoodsTypeList = inOrderOnlineGoodsTypeMapper.selectByExample(example);
        Integer maxSort = 0;
        if(orderOnlineGoodsTypeList != null && orderOnlineGoodsTypeList.size() > 0){
            for(InOrderOnlineGoodsType orderOnlineGoodsType : orderOnlineGoodsTypeList){
                if(orderOnlineGoodsType.getGoodsTypeSort() != null && orderOnlineGoodsType.getGoodsTypeSort() > maxSort){
                    maxSort = orderOnlineGoodsType.getGoodsTypeSort();
                }

            }
        }
        return maxSort;
    }

    /**
     * Matches the exact name among the store's enabled types. It returns an empty list, never
     * null, when nothing matches.
     */
    public List<GoodsType> fromStoreIdAndName(Long storeId, String goodsType){
        InOrderOnlineGoodsTypeExample example = new InOrderOnlineGoodsTypeExample();
        example.createCriteria().andGoodsTypeEqualTo(goodsType).andStoreIdEqualTo(storeId).andGoodsTypeStatusEqualTo(GoodsType.Status.ENABLE.getCode());
        List<InOrderOnlineGoodsType> orderOnlineGoodsTypeList = inOrderOnlineGoodsTypeMapper.selectByExample(example);
        List<GoodsType> goodsTypeList = new ArrayList<>();
        if(orderOnlineGoodsTypeList != null && orderOnlineGoodsTypeList.size() > 0){
            GoodsType gt;
            for(InOrderOnlineGoodsType orderOnlineGoodsType : orderOnlineGoodsTypeList){
                gt = new GoodsType(orderOnlineGoodsType.getStoreId(), orderOnlineGoodsType.getGoodsType(), GoodsType.Status.getStatusByCode(orderOnlineGoodsType.getGoodsTypeStatus()), orderOnlineGoodsType.getGoodsTypeSort());
                gt.setId(new GoodsTypeId(orderOnlineGoodsType.getId()));
                goodsTypeList.add(gt);
            }
        }
        return goodsTypeList;
    }

    /**
     * The row is kept and marked DISABLE, so it drops out of selectMaxSort and fromStoreIdAndName,
     * but fromId still finds it.
     */
    public void deleteById(GoodsTypeId goodsTypeId){
        InOrderOnlineGoodsTypeExample example = new InOrderOnlineGoodsTypeExample();
        example.createCriteria().andIdEqualTo(goodsTypeId.getId());
        InOrderOnlineGoodsType in = new InOrderOnlineGoodsType();
        in.setGoodsTypeStatus(GoodsType.Status.DISABLE.getCode());
        inOrderOnlineGoodsTypeMapper.updateByExampleSelective(in, example);
    }
    /**
     * Copies same-named properties first, then sets id and status by hand, since the domain holds
     * them as GoodsTypeId and an enum rather than raw column values.
     */
    private InOrderOnlineGoodsType transform(GoodsType goodsType) {
        InOrderOnlineGoodsType in = new InOrderOnlineGoodsType();
        BeanUtils.copyProperties(goodsType, in);

        GoodsTypeId goodsTypeId = goodsType.getId();
        // A null id is left unset, which lets the insert generate one.
        if (goodsTypeId != null) {
            in.setId(goodsTypeId.getId());
        }

        GoodsType.Status status = goodsType.getGoodsTypeStatus();
        if (status != null) {
            in.setGoodsTypeStatus(status.getCode());
        }
        return in;
    }
}
