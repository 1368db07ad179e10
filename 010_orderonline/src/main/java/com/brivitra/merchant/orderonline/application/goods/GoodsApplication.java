/*
 * Spring service that applies add, modify, remove and batch status commands to goods through
 * GoodsRepository. The class-level @Transactional runs each public method in a transaction.
 */
package com.brivitra.merchant.orderonline.application.goods;

import com.brivitra.dddbase.application.Application;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsId;
import com.brivitra.merchant.orderonline.domain.goods.model.GoodsRepository;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class GoodsApplication implements Application {

    @Autowired
    private GoodsRepository goodsRepository;

    public void addGoods(GoodsAddCommand command) {
        String goodsStatus = command.getGoodsStatus();
        // A null or empty status falls back to the NOT_SALE code, so new goods are off sale unless
        // a status is given.
        if (StringUtils.isEmpty(goodsStatus)) {
            goodsStatus = Goods.Status.NOT_SALE.getCode();
        }
        // The picture argument is null here, and savePicFile receives the upload before the goods
        // is saved.
        Goods goods = new Goods(command.getGoodsTypeId(), command.getGoodsName(),
                command.getGoodsPrice(), goodsStatus,
                command.getGoodsInfo(), null);
        goods.savePicFile(command.getGoodsPicFile());
        goodsRepository.save(goods);
    }

    public void modifyGoods(GoodsModifyCommand command) {
        Goods goods = goodsRepository.fromId(new GoodsId(command.getId()));
        // An unknown id is ignored without raising an error.
        if (goods != null) {
            goods.modifyGoods(command);
            goodsRepository.update(goods);
        }
    }

    public void removeGoods(GoodsRemoveCommand goodsRemoveCommand) {
        GoodsId goodsId = new GoodsId(goodsRemoveCommand.getId());
        Goods goods = goodsRepository.fromId(goodsId);
        // Loading first lets deletePicFile act on the stored goods before its row is removed, and
        // an unknown id does nothing.
        if (goods != null) {
            goods.deletePicFile();
            goodsRepository.deleteById(goodsId);
        }
    }

    public void batchOperate(GoodsBatchOperateCommand goodsBatchOperateCommand) {
        String goodsStatus = goodsBatchOperateCommand.getGoodsStatus();
        // Null ids are skipped. Each goods is built from its id alone rather than loaded, and
        // every id gets the same status code for the whole batch.
        for (Long id : goodsBatchOperateCommand.getIdList()) {
            if (id == null) {
                continue;
            }
            GoodsId goodsId = new GoodsId(id);
            Goods goods = new Goods(goodsId);
            goods.switchStatus(Goods.Status.getStatusByCode(goodsStatus));
            goodsRepository.update(goods);
        }
    }

}
