/*
 * Holds one MerchantStoreCommon, a list of them and a Page in a plain getter/setter bean; no field
 * depends on another, so a caller sets only those it needs and the rest stay null.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class MerchantStoreCommonVO
{

    private MerchantStoreCommon merchantStoreCommon;

    private List<MerchantStoreCommon> merchantStoreCommons;

    /**
     * Paging data from the web request Page type, kept alongside the list.
     */
    private Page page;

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
