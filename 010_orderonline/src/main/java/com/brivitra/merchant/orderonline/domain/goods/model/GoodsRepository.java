/*
 * Stores Goods entities as InOrderOnlineGoods rows through the generated mapper. Reads rebuild a
 * Goods from a row's columns. Writes copy same-named properties and use selective statements, so
 * null fields are not written. Deletes are logical: they set the status column to the DELETE code
 * "3" and remove no rows.
 */
package com.brivitra.merchant.orderonline.domain.goods.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderOnlineGoodsMapper;
import com.brivitra.partner.platform.model.InOrderOnlineGoods;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsExample;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GoodsRepository implements Repository<Goods,GoodsId> {

    @Autowired
    private InOrderOnlineGoodsMapper inOrderOnlineGoodsMapper;

    @Override
    public Goods fromId(GoodsId goodsId) {
        // Returns null when no row has this id.
        InOrderOnlineGoods onlineGoods = inOrderOnlineGoodsMapper.selectByPrimaryKey(goodsId.getId());
        Goods goods = null;
        if(onlineGoods != null){
            goods = new Goods(goodsId,onlineGoods.getGoodsTypeId(),onlineGoods.getGoodsName(),onlineGoods.getGoodsPrice(),
                    onlineGoods.getGoodsStatus(),onlineGoods.getGoodsInfo(),onlineGoods.getGoodsPicUrl());
        }
        return goods;
    }

    @Override
    public void update(Goods goods) {
        InOrderOnlineGoods onlineGoods = new InOrderOnlineGoods();
        // Copies the same-named properties, and then sets the id explicitly because Goods holds it
        // as a GoodsId.
        BeanUtils.copyProperties(goods,onlineGoods);
        onlineGoods.setId(goods.getId().getId());
        // Null properties are skipped, so they keep their stored column values.
        inOrderOnlineGoodsMapper.updateByPrimaryKeySelective(onlineGoods);
    }

    @Override
    public void save(Goods goods) {
        InOrderOnlineGoods onlineGoods = new InOrderOnlineGoods();
        BeanUtils.copyProperties(goods,onlineGoods);
        // Only non-null properties are inserted, so empty fields take the column defaults.
        inOrderOnlineGoodsMapper.insertSelective(onlineGoods);
    }

    /**
     * 逻辑删除一个Goods
     * @param goodsId
     */
    public void deleteById(GoodsId goodsId){
        // Only the status is non-null, so the selective update changes that column alone. No OSS
        // picture is removed here, unlike switchStatus(DELETE).
        InOrderOnlineGoods onlineGoods = new InOrderOnlineGoods();
        onlineGoods.setGoodsStatus(Goods.Status.DELETE.getCode());
        InOrderOnlineGoodsExample example = new InOrderOnlineGoodsExample();
        example.createCriteria().andIdEqualTo(goodsId.getId());
        inOrderOnlineGoodsMapper.updateByExampleSelective(onlineGoods,example);
    }

    /**
     * 逻辑删除一个类别的Goods
     * @param goodsTypeId
     */
    public void deleteByGoodsTypeId(GoodsTypeId goodsTypeId){
        // Marks every goods row of the category as deleted in one statement. Rows already marked
        // are simply set again.
        InOrderOnlineGoods onlineGoods = new InOrderOnlineGoods();
        onlineGoods.setGoodsStatus(Goods.Status.DELETE.getCode());
        InOrderOnlineGoodsExample example = new InOrderOnlineGoodsExample();
        example.createCriteria().andGoodsTypeIdEqualTo(goodsTypeId.getId());
        inOrderOnlineGoodsMapper.updateByExampleSelective(onlineGoods,example);
    }

}
