/*
 * Answers whether a goods bar code or goods number repeats within a merchant; both checks here
 * return false for any input, so every value counts as not repeated.
 */
package com.brivitra.merchant.goods.mvc.service.innerservice.impl;

import com.brivitra.merchant.goods.mvc.dao.mapper.AutoProGoodsSkuMapper;
import com.brivitra.merchant.goods.mvc.service.innerservice.GoodsInnerService;

import org.springframework.beans.factory.annotation.Autowired;

public class GoodsInnerServiceImpl implements GoodsInnerService {


    @Autowired
    private AutoProGoodsSkuMapper autoProGoodsSkuMapper;




    @Override
    public boolean isBarCodeRepeat(String barCode, String merNum) {
        return false;
    }

    @Override
    public boolean isNumberRepeat(String number, String merNum) {
        return false;
    }
}
