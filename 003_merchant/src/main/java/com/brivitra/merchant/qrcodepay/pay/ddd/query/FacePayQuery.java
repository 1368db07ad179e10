/*
 * Reads face-payment orders and their goods, copying database rows into DTOs with
 * CJBeanUtils.convertBean. Goods are fetched by order id and mapped to one DTO per row. The order
 * is fetched by primary key, and the store name from the store repository is added to it. The two
 * methods differ when nothing matches: the goods lookup returns null, while the order lookup
 * returns an empty DTO.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query;

import com.brivitra.commons.CJBeanUtils;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper.InFaceOrderGoodsMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper.InFaceOrderMapper;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderGoods;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderGoodsExample;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.FaceGoodsDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.dto.FaceOrderDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class FacePayQuery {
    @Autowired
    private InFaceOrderGoodsMapper inFaceOrderGoodsMapper;
    @Autowired
    private InFaceOrderMapper inFaceOrderMapper;
    @Autowired
    private StoreRepository storeRepository;

    /**
     * 根据订单id获取商品详情
     * @param faceOrderId
     * @return
     */
    public List<FaceGoodsDTO> getOrderGoodsByOrderId(Long faceOrderId) {

        // Assert.notNull rejects a null id with IllegalArgumentException before any query runs.
        Assert.notNull(faceOrderId, "订单编号不能为空");

        InFaceOrderGoodsExample example = new InFaceOrderGoodsExample();
        example.createCriteria().andFaceOrderIdEqualTo(faceOrderId);
        List<InFaceOrderGoods> list = inFaceOrderGoodsMapper.selectByExample(example);
        // No goods gives null rather than an empty list, so callers must check for null.
        if(!list.isEmpty()) {
            return list.stream().map(in -> {
                FaceGoodsDTO dto = new FaceGoodsDTO();
                CJBeanUtils.convertBean(in, dto);
                return dto;
            }).collect(Collectors.toList());
        }
        // Reached only when the order has no goods rows.
        return null;
    }

    public FaceOrderDTO getOrderByOrderId(Long faceOrderId) {

        Assert.notNull(faceOrderId, "订单编号不能为空");

        InFaceOrderExample example = new InFaceOrderExample();
        example.createCriteria().andIdEqualTo(faceOrderId);
        List<InFaceOrder> list = inFaceOrderMapper.selectByExample(example);
        // The DTO is created before the match check, so an unknown id yields an empty DTO, never
        // null.
        FaceOrderDTO dto = new FaceOrderDTO();
        if(!list.isEmpty()) {
            CJBeanUtils.convertBean(list.get(0), dto);
            // The row's store id is wrapped in a StoreId; if no store is found, storeName stays
            // unset and the rest of the DTO is still returned.
            Store store = storeRepository.fromId(new StoreId(list.get(0).getStoreId()));
            if(store != null) {
                dto.setStoreName(store.getStoreName());
            }
        }
        return dto;
    }
}
