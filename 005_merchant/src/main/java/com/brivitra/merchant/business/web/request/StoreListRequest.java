/*
 * Extends the shared paging request with a nested store filter object that may itself be absent.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;

/**
 * 商户店铺搜索请求对象
 **/
@Data
public class StoreListRequest extends PageRequest {

    /**
     * 商户店铺搜索属性
     */
    private MerchantStoreCommon merchantStoreCommon;

    /**
     * Filter values are not validated, so either may arrive null.
     */
    @Data
    public static class MerchantStoreCommon {
        /**
         * 名称
         */
        private String storeName;
        /**
         * 是否启用
         */
        private Byte enable;
    }
}
