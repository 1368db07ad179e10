/*
 * Binds store transaction filters and turns them into the StoreOrderPaySearch condition.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.StoreOrderPaySearch;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 门店流水查询请求
 */
@Data
public class StorePayOrderSearchForm {

    private Long storeId;

    private String orderNumber;

    private String storeStaff;

    private String qrcodeName;

    private Integer payType;

    private Integer orderStatus;

    private Page page;

    /**
     * Spring BeanUtils copies each property whose name matches on both sides and whose type is
     * assignable. A property the target lacks, or types differently, stays unset there; this
     * applies to page too.
     */
    public StoreOrderPaySearch toStorePayOrderSearch() {
        StoreOrderPaySearch storeOrderPaySearch = new StoreOrderPaySearch();
        BeanUtils.copyProperties(this, storeOrderPaySearch);
        return storeOrderPaySearch;
    }
}
