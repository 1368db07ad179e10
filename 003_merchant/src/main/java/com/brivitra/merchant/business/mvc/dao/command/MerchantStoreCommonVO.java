/*
 * Bundles the data for a paged store query: one MerchantStoreCommon, a list of
 * MerchantStoreCommon, and the Page that holds paging information. It is a plain holder with
 * getters and setters, so the caller fills and reads each field, and nothing is computed or
 * validated here.
 */
package com.brivitra.merchant.business.mvc.dao.command;

import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreCommon;
import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

/**
 * MerchantStoreCommon分页Model
 * @ClassName: MerchantStoreCommonVO
 */
public class MerchantStoreCommonVO {

    //门店实体
    private MerchantStoreCommon merchantStoreCommon;

    //门店列表
    private List<MerchantStoreCommon> merchantStoreCommons;

    //分页信息
    private Page          page;

    public MerchantStoreCommon getMerchantStoreCommon() {
        return merchantStoreCommon;
    }

    public void setMerchantStoreCommon(MerchantStoreCommon merchantStoreCommon) {
        this.merchantStoreCommon = merchantStoreCommon;
    }

    public List<MerchantStoreCommon> getMerchantStoreCommons() {
        return merchantStoreCommons;
    }

    public void setMerchantStoreCommons(List<MerchantStoreCommon> merchantStoreCommons) {
        this.merchantStoreCommons = merchantStoreCommons;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
