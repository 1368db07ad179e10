/*
 * Response container that groups one MerchantQrcodeCommon, five lists of them and a Page. It only
 * stores what callers set, so which fields are filled depends on the code building the response.
 * Lists that are never set stay null rather than empty.
 */
package com.brivitra.merchant.qrcode.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class MerchantQrcodeCommonVO {

    /**
     * A single record, used separately from the lists below.
     */
    private MerchantQrcodeCommon merchantQrcodeCommon;
    /**
     * The setter keeps the passed list by reference, so later changes to that list show through
     * the getter.
     */
    private  List<MerchantQrcodeCommon> merchantQrcodeCommons;
    /**
     * This field and the three lists after it share the element type of merchantQrcodeCommons and
     * are filled independently of one another.
     */
    private List<MerchantQrcodeCommon> merchantQrcodeName;
    private List<MerchantQrcodeCommon> merchantQrcodeRealname;
    private List<MerchantQrcodeCommon> merchantQrcodeAllUsers;
    private List<MerchantQrcodeCommon> merchantQrcodeStoreName;
    /**
     * Paging state shared by reference with whoever set it.
     */
    private Page page;

    public List<MerchantQrcodeCommon> getMerchantQrcodeStoreName() {
        return merchantQrcodeStoreName;
    }

    public void setMerchantQrcodeStoreName(List<MerchantQrcodeCommon> merchantQrcodeStoreName) {
        this.merchantQrcodeStoreName = merchantQrcodeStoreName;
    }

    public List<MerchantQrcodeCommon> getMerchantQrcodeAllUsers() {
        return merchantQrcodeAllUsers;
    }

    public void setMerchantQrcodeAllUsers(List<MerchantQrcodeCommon> merchantQrcodeAllUsers) {
        this.merchantQrcodeAllUsers = merchantQrcodeAllUsers;
    }

    public List<MerchantQrcodeCommon> getMerchantQrcodeName() {
        return merchantQrcodeName;
    }

    public void setMerchantQrcodeName(List<MerchantQrcodeCommon> merchantQrcodeName) {
        this.merchantQrcodeName = merchantQrcodeName;
    }

    public List<MerchantQrcodeCommon> getMerchantQrcodeRealname() {
        return merchantQrcodeRealname;
    }

    public void setMerchantQrcodeRealname(List<MerchantQrcodeCommon> merchantQrcodeRealname) {
        this.merchantQrcodeRealname = merchantQrcodeRealname;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<MerchantQrcodeCommon> getMerchantQrcodeCommons() {
        return merchantQrcodeCommons;
    }

    public void setMerchantQrcodeCommons(List<MerchantQrcodeCommon> merchantQrcodeCommons) {
        this.merchantQrcodeCommons = merchantQrcodeCommons;
    }

    public MerchantQrcodeCommon getMerchantQrcodeCommon() {
        return merchantQrcodeCommon;
    }

    public void setMerchantQrcodeCommon(MerchantQrcodeCommon merchantQrcodeCommon) {
        this.merchantQrcodeCommon = merchantQrcodeCommon;
    }
}
