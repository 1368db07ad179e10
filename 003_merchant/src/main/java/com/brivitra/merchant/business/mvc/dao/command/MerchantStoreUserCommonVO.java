/*
 * Bundles the data for a paged store-user query: one MerchantStoreUserCommon, a list of
 * MerchantStoreUserCommon, and the Page that holds paging information. It is a plain holder with
 * getters and setters, so callers set and read each field themselves, and no value is derived or
 * checked.
 */
package com.brivitra.merchant.business.mvc.dao.command;

import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommon;
import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

/**
 * MerchantStoreUserCommon分页Model
 * @ClassName: MerchantStoreUserCommonVO
 */
public class MerchantStoreUserCommonVO {

    //门店用户实体
    private MerchantStoreUserCommon merchantStoreUserCommon;
    
    //门店用户列表
    private List<MerchantStoreUserCommon> merchantStoreUserCommons;
    
    //分页信息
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
