/*
 * Declares the single entry point for entering one goods item from an AddFaceGoodsCommand, with no
 * return value.
 */
package com.brivitra.merchant.goods.mvc.service;

import com.brivitra.merchant.goods.mvc.service.command.AddFaceGoodsCommand;

public interface FaceGoodsService {

    /**
     * 商品录入
     * @param command
     */
    void addFaceGoods(AddFaceGoodsCommand command);
}
