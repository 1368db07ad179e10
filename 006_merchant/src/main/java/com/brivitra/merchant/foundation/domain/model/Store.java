/*
 * Store entity that belongs to a merchant, with its identity held by StoreId in the Entity base
 * class and fields for location, contact details, a QR code and third-party identifiers.
 * Constructors that take a StoreId rebuild a store from known values. The creating constructors at
 * 267, 285 and 306 set both timestamps to the current time. The edit methods overwrite selected
 * fields and refresh updateTime, while writeoffStore and enabledStore switch between the two
 * states of the nested Status. Inside this class, Status means the nested Store.Status, which
 * shadows the package-level Status enum of the same name.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * 门店
 */
public class Store extends Entity<StoreId> {

    /** 商户 */
    private MerchantId merchantId;

    /** 二维码Id */
    private QrcodeId qrcodeId;

    /** 门店名称 */
    private String storeName;

    /** 门店编号 */
    private String storeNo;

    /** 状态 */
    private Status status;

    /** 门店地址 */
    private String address;

    /** 创建时间 */
    private Date createTime;

    /** 更新时间 */
    private Date updateTime;

    /** 省 */
    private Integer province;

    /** 市 */
    private Integer city;

    /** 商品详情 */
    private String goodsDescription;

    /** 手机号码 */
    private String phone;

    /** 门店Logo */
    private String storeLogo;

    /** 门店微信shopId */
    private String shopId;

    /**
     * 第三方平台门店Id
     */
    private String apiStoreId;

    /**
     * 门店经度
     */
    private String longitude;

    /**
     * 门店纬度
     */
    private String latitude;

    /**
     * 门店地址备注
     */
    private String addrNote;

    /**
     * Sets only the third-party store id; unlike the edit methods, it leaves updateTime unchanged.
     */
    public void initStore(String apiStoreId) {
        this.apiStoreId = apiStoreId;
    }

    /**
     * Rebuilds a store with its id and every field except longitude, latitude and addrNote, which
     * stay null; both timestamps are taken as given and not generated.
     */
    public Store(StoreId storeId, MerchantId merchantId, QrcodeId qrcodeId, String storeName,
                 String storeNo, Status status, String address, Date createTime, Date updateTime,
                 Integer province, Integer city, String goodsDescription, String phone, String storeLogo,
                 String shopId, String apiStoreId) {
        // The identity is kept by the Entity base class, not by a field of this class.
        this.setId(storeId);
        this.storeNo = storeNo;
        this.storeName = storeName;
        this.status = status;
        this.address = address;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.province = province;
        this.city = city;
        this.goodsDescription = goodsDescription;
        this.phone = phone;
        this.storeLogo = storeLogo;
        this.shopId = shopId;
        this.merchantId = merchantId;
        this.qrcodeId = qrcodeId;
        this.apiStoreId = apiStoreId;
    }

    /**
     * Same rebuild as the constructor above, with coordinates and the address note added.
     */
    public Store(StoreId storeId, MerchantId merchantId, QrcodeId qrcodeId, String storeName,
                 String storeNo, Status status, String address, Date createTime, Date updateTime, Integer province,
                 Integer city, String goodsDescription, String phone, String storeLogo, String shopId,
                 String apiStoreId, String longitude, String latitude, String addrNote) {
        this.setId(storeId);
        this.storeNo = storeNo;
        this.storeName = storeName;
        this.status = status;
        this.address = address;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.province = province;
        this.city = city;
        this.goodsDescription = goodsDescription;
        this.phone = phone;
        this.storeLogo = storeLogo;
        this.shopId = shopId;
        this.merchantId = merchantId;
        this.qrcodeId = qrcodeId;
        this.apiStoreId = apiStoreId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrNote = addrNote;
    }


    /**
     * @param merchantId 商户
     * @param storeNo 门店编号
     * @param storeName 门店名称
     * @param status 状态
     * @param address 地址
     * @param province 省
     * @param city 市
     * @param goodsDescription 商品详情
     * @param phone 手机号码
     * @param storeLogo 门店Logo
     * @param apiStoreId 第三方门店
     */
    public Store(MerchantId merchantId, String storeNo, String storeName, Status status, String address,
                 Integer province, Integer city, String goodsDescription, String phone, String storeLogo,
                 String apiStoreId) {
        // This creating constructor sets no id, qrcodeId or shopId, so they stay null.
        this.merchantId = merchantId;
        this.storeNo = storeNo;
        this.storeName = storeName;
        this.status = status;
        this.address = address;
        this.province = province;
        this.city = city;
        this.goodsDescription = goodsDescription;
        this.phone = phone;
        this.storeLogo = storeLogo;
        this.apiStoreId = apiStoreId;
        // Two separate new Date() calls are made, so createTime and updateTime may differ by a
        // millisecond.
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    public Store(MerchantId merchantId, String storeNo, String storeName, Status status, String address,
                 Integer province, Integer city, String goodsDescription, String phone, String storeLogo,
                 String apiStoreId, String longitude, String latitude, String addrNote) {
        // Same as the creating constructor above, with longitude, latitude and addrNote added;
        // both timestamps are set to now.
        this.merchantId = merchantId;
        this.storeNo = storeNo;
        this.storeName = storeName;
        this.status = status;
        this.address = address;
        this.province = province;
        this.city = city;
        this.goodsDescription = goodsDescription;
        this.phone = phone;
        this.storeLogo = storeLogo;
        this.apiStoreId = apiStoreId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrNote = addrNote;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    public Store(MerchantId merchantId, String storeName, String storeNo, String address,
                 Integer province, Integer city, String phone, String apiStoreId) {
        // The parameter order here is storeName then storeNo, the reverse of the other creating
        // constructors, so callers must not swap the arguments.
        this.merchantId = merchantId;
        this.storeName = storeName;
        this.storeNo = storeNo;
        this.address = address;
        this.province = province;
        this.city = city;
        this.phone = phone;
        this.apiStoreId = apiStoreId;
        // A store built this way always starts ENABLED (code 0), no matter what the caller
        // intends.
        this.status = Status.ENABLED;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    public void editStore(String storeName, String storeNo, Status status, String address,
                          Integer province, Integer city, String goodsDescription, String phone,
                          String storeLogo, QrcodeId qrcodeId, String longitude, String latitude, String addrNote) {
        // Every editable field, including status and qrcodeId, is overwritten with the given
        // values, nulls included; merchantId, shopId, apiStoreId and createTime are left as they
        // were.
        this.storeName = storeName;
        this.storeNo = storeNo;
        this.status = status;
        this.address = address;
        this.province = province;
        this.city = city;
        this.goodsDescription = goodsDescription;
        this.phone = phone;
        this.storeLogo = storeLogo;
        this.qrcodeId = qrcodeId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrNote = addrNote;
        this.updateTime = new Date();
    }

    public void editStore(String storeName, String address, Integer province, Integer city, String phone) {
        // A narrow edit of name, address, province, city and phone only; storeNo, status, logo and
        // coordinates keep their current values.
        this.storeName = storeName;
        this.address = address;
        this.province = province;
        this.city = city;
        this.phone = phone;
        this.updateTime = new Date();
    }

    public Store(StoreId storeId, MerchantId merchantId, String storeName, String storeNo) {
        // A lightweight reference holding id, merchant, name and number; status and both
        // timestamps stay null.
        this.setId(storeId);
        this.merchantId = merchantId;
        this.storeName = storeName;
        this.storeNo = storeNo;
    }

    public Store(StoreId storeId, MerchantId merchantId, String storeName) {
        // Like the constructor above but without storeNo, so only id, merchant and name are set.
        this.setId(storeId);
        this.merchantId = merchantId;
        this.storeName = storeName;
    }

    public Store(StoreId storeId, String shopId) {
        // A partial store holding only the id, shopId and a fresh updateTime; merchant, name,
        // status and createTime are null.
        this.setId(storeId);
        this.shopId = shopId;
        this.updateTime = new Date();
    }

    public void writeoffStore() {
        // Sets WRITEOFF (code 1) without checking the current status, so a repeated call only
        // refreshes updateTime.
        this.status = Status.WRITEOFF;
        this.updateTime = new Date();
    }

    public void enabledStore() {
        // Sets ENABLED (code 0) from any current status and refreshes updateTime.
        this.status = Status.ENABLED;
        this.updateTime = new Date();
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }
    public QrcodeId getQrcodeId() {
        return qrcodeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreNo() {
        return storeNo;
    }

    /**
     * Returns the nested Store.Status, whose constants are ENABLED and WRITEOFF, not the
     * package-level ENABLE and DISABLE.
     */
    public Status getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getProvince() {
        return province;
    }

    public Integer getCity() {
        return city;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public String getPhone() {
        return phone;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getShopId() {
        return shopId;
    }

    public String getApiStoreId() {
        return apiStoreId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddrNote() {
        return addrNote;
    }

    /**
     * Builds a store with every field except the id, which stays null; the timestamps are taken as
     * given and not generated.
     */
    public Store(MerchantId merchantId, QrcodeId qrcodeId, String storeName, String storeNo,
                 Status status, String address, Date createTime, Date updateTime, Integer province,
                 Integer city, String goodsDescription, String phone, String storeLogo, String shopId,
                 String apiStoreId, String longitude, String latitude, String addrNote) {
        this.merchantId = merchantId;
        this.qrcodeId = qrcodeId;
        this.storeName = storeName;
        this.storeNo = storeNo;
        this.status = status;
        this.address = address;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.province = province;
        this.city = city;
        this.goodsDescription = goodsDescription;
        this.phone = phone;
        this.storeLogo = storeLogo;
        this.shopId = shopId;
        this.apiStoreId = apiStoreId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrNote = addrNote;
    }

    /**
     * Every field, including the id, stays null until the setters or edit methods fill it.
     */
    public Store(){}

    /**
     * Store lifecycle state with a label and a Byte code: ENABLED is 0 and WRITEOFF is 1.
     */
    public static enum Status {
        // 启用        注销
        ENABLED("启用",(byte) 0), WRITEOFF("注销",(byte) 1);

        private String name;
        private Byte code;

        Status(String name, Byte code) {
            this.name = name;
            // The constant codes come from autoboxing byte literals, so they are the cached Byte
            // instances that Byte.valueOf returns.
            this.code = code;
        }

        public static Store.Status getStatus(Byte code) {
            for (Status status : Status.values()) {
                // Byte objects are compared by reference here, which matches when the argument
                // comes from autoboxing or Byte.valueOf, since both return the cached instance for
                // every byte value.
                if (status.code == code) {
                    return status;
                }
            }
            // An unknown or null code gives null and not an exception, unlike the package-level
            // Status.getStatus.
            return null;
        }

        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }

    }


}
