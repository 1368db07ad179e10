/*
 * Plain getter/setter bean grouping one MerchantStoreUserCommon, a list of them and a Page; the
 * three fields are independent and stay null until set.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class MerchantStoreUserCommonVO {

    private MerchantStoreUserCommon merchantStoreUserCommon;

    /**
     * List counterpart of the single entry above, with no check that the single entry belongs to
     * it.
     */
    private List<MerchantStoreUserCommon> merchantStoreUserCommons;

    private Page page;

    public MerchantStoreUserCommon getMerchantStoreUserCommon() {
        return merchantStoreUserCommon;
    }

    public void setMerchantStoreUserCommon(MerchantStoreUserCommon merchantStoreUserCommon) {
        this.merchantStoreUserCommon = merchantStoreUserCommon;
    }

    public List<MerchantStoreUserCommon> getMerchantStoreUserCommons() {
        return merchantStoreUserCommons;
    }

    public void setMerchantStoreUserCommons(List<MerchantStoreUserCommon> merchantStoreUserCommons) {
        this.merchantStoreUserCommons = merchantStoreUserCommons;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
