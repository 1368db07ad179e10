/*
 * Declares POST endpoints that let the external Tiger side push store and goods records, list
 * stores, and translate its own String merchant id into a local Long merchantId. Every method
 * declares throws Exception, so callers must handle or propagate checked exceptions.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.TigerGoodsCommand;
import com.brivitra.merchant.business.ddd.application.command.TigerStoreCommand;
import com.brivitra.merchant.business.ddd.application.command.TigerStoresCommand;
import com.brivitra.merchant.business.ddd.application.dto.TigerStoresVo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * All four paths hang off this prefix, e.g. /merchant-tiger-business-application/goods-save.
 * getTigerMerchantId takes a bare String instead of a command object and returns a boxed Long.
 */
@RequestMapping("/merchant-tiger-business-application")
public interface TigerBusinessApplication {

    /**
     * 新增/编辑门店
     *
     * @param command
     */
    @RequestMapping(value = "/store-save", method = RequestMethod.POST)
    void storeSave(TigerStoreCommand command) throws Exception;

    /**
     * 新增/编辑商品
     *
     * @param command
     */
    @RequestMapping(value = "/goods-save", method = RequestMethod.POST)
    void goodsSave(TigerGoodsCommand command) throws Exception;

    /**
     * 获取门店列表
     * @param command
     * @return
     */
    @RequestMapping(value = "/getStores", method = RequestMethod.POST)
    TigerStoresVo getStores(TigerStoresCommand command) throws Exception;


    /**
     * 老虎food系统将 适配的 第三方merchant 转 当前 merchantId
     * @param merchantId
     * @return
     */
    @RequestMapping(value = "/getTigerMerchantId", method = RequestMethod.POST)
    Long getTigerMerchantId(String merchantId) throws Exception;

}
