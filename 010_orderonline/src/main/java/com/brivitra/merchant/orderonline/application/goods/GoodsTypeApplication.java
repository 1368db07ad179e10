/*
 * Spring service for goods categories: it adds, renames, removes and reorders them through
 * GoodsTypeRepository. On removal it also deletes the category's goods through GoodsRepository.
 * Category names are unique within a store, which is checked by querying the store for the name
 * before saving.
 */
package com.brivitra.merchant.orderonline.application.goods;

import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.orderonline.application.goods.exception.GoodsTypeExistException;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsRepository;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsType;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsTypeId;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsTypeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoodsTypeApplication implements Application {

    @Autowired
    private GoodsTypeRepository goodsTypeRepository;
    @Autowired
    private GoodsRepository goodsRepository;

    public void addGoodsType(GoodsTypeAddCommand command) {
        List<GoodsType> GoodsTypeList = goodsTypeRepository.fromStoreIdAndName(command.getStoreId(),
                command.getGoodsType());
        // Any existing category with this name in the store blocks the add.
        if (GoodsTypeList != null && GoodsTypeList.size() > 0) {
            throw new GoodsTypeExistException();
        }
        // The new category goes last: if the store's highest sort is 4, it gets 5.
        Integer maxSort = goodsTypeRepository.selectMaxSort(command.getStoreId());
        GoodsType goodsType = new GoodsType(command.getStoreId(),
                command.getGoodsType(),
                GoodsType.Status.ENABLE,
                maxSort + 1);
        goodsTypeRepository.save(goodsType);
    }

    public void modifyGoodsType(GoodsTypeModifyCommand command) {
        List<GoodsType> GoodsTypeList = goodsTypeRepository.fromStoreIdAndName(command.getStoreId(),
                command.getGoodsType());
        if (GoodsTypeList != null && GoodsTypeList.size() > 0) {
            for (GoodsType g : GoodsTypeList) {
                // Only a same-named category with a different id counts as a clash, so a category
                // can keep its own name. For example, renaming id 3 to a name held by id 4 throws.
                if (g.getId().getId().longValue() != command.getId()) {
                    throw new GoodsTypeExistException();
                }
            }
        }
        // A new object built from the command's values with ENABLE status and the command's id is
        // sent to update, instead of editing a loaded record.
        GoodsType goodsType = new GoodsType(command.getStoreId(),
                command.getGoodsType(),
                GoodsType.Status.ENABLE);
        goodsType.setId(new GoodsTypeId(command.getId()));
        goodsTypeRepository.update(goodsType);
    }

    public void removeGoodsType(GoodsTypeRemoveCommand command) {
        GoodsTypeId goodsTypeId = new GoodsTypeId(command.getId());
        // The category row is deleted first, then goods are deleted by the same type id.
        goodsTypeRepository.deleteById(goodsTypeId);
        goodsRepository.deleteByGoodsTypeId(goodsTypeId);
    }

    public void sort(GoodsTypeSortCommand command) {
        List<Long> idList = command.getIdList();
        // Positions start at 1 and advance only for ids that load. For example, with [5, null, 9,
        // 7] where 9 is missing, 5 gets 1 and 7 gets 2.
        Integer sort = 1;
        for (Long id : idList) {
            if (id == null) {
                continue;
            }
            GoodsType goodsType = goodsTypeRepository.fromId(new GoodsTypeId(id));
            if (goodsType == null) {
                continue;
            }
            goodsType.sort(sort++);
            goodsTypeRepository.update(goodsType);
        }
    }

}
