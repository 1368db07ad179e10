// Stand-in for the maker's platform data library: a row of table in_order_online_store_config.
package com.brivitra.partner.platform.model;

public class InOrderOnlineStoreConfig {

    private Long id;

    private String autoAcceptAble;

    private String businessStatus;

    private Long storeId;

    private Long updateUserId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAutoAcceptAble() {
        return autoAcceptAble;
    }

    public void setAutoAcceptAble(String autoAcceptAble) {
        this.autoAcceptAble = autoAcceptAble;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }
}
