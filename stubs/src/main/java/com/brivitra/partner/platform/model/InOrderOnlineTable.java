// Stand-in for the maker's platform data library: a row of table in_order_online_table.
package com.brivitra.partner.platform.model;

public class InOrderOnlineTable {

    private Long id;

    private String appCodeSrcUrl;

    private Long cartId;

    private Integer peopleCount;

    private String qrCodeUsingUrl;

    private Long storeId;

    private String tableName;

    private String tableStatus;

    private String tableType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppCodeSrcUrl() {
        return appCodeSrcUrl;
    }

    public void setAppCodeSrcUrl(String appCodeSrcUrl) {
        this.appCodeSrcUrl = appCodeSrcUrl;
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getQrCodeUsingUrl() {
        return qrCodeUsingUrl;
    }

    public void setQrCodeUsingUrl(String qrCodeUsingUrl) {
        this.qrCodeUsingUrl = qrCodeUsingUrl;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(String tableStatus) {
        this.tableStatus = tableStatus;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }
}
