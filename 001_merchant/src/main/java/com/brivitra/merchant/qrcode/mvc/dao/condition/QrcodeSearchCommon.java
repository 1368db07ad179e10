/*
 * Mutable holder for QR code search filters and paging. It only has getters and setters, with no
 * validation or defaults, so every field stays null until it is set.
 */
package com.brivitra.merchant.qrcode.mvc.dao.condition;

import com.brivitra.merchant.base.web.request.Page;

public class QrcodeSearchCommon {

    private Long storeId;   //门店ID
    /**
     * Stored and returned exactly as set, with no derived value.
     */
    private Long storeUserId;
    private String qrcodeName;  //二维码名称
    private String storeName; //门店名称
    /**
     * Boxed Byte, so null is possible and differs from any status value.
     */
    private Byte enable;   //二维码状态
    /**
     * Held by reference, so the caller's Page object is shared rather than copied.
     */
    private Page page;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Long getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(Long storeUserId) {
        this.storeUserId = storeUserId;
    }

    public String getQrcodeName() {
        return qrcodeName;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public Byte getEnable() {
        return enable;
    }

    public void setEnable(Byte enable) {
        this.enable = enable;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
