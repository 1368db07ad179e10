/*
 * Store entity belonging to a merchant: it holds its identity, merchant and QR-code links, name
 * and number, address and map position, contact phone, logo, payment-channel ids, receipt QR-code
 * settings, creation and update times, and an enabled or written-off status. Constructors that
 * take a StoreId copy the given times unchanged. Those without a StoreId stamp both times with the
 * current moment and leave the id unset. The edit, write-off and enable methods change state in
 * place and refresh updateTime, while initStore only sets the third-party id. The nested Status
 * enum pairs each state with a byte code and a display label.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * 门店
 */
public class Store extends Entity<StoreId> {

    private MerchantId merchantId; //商户ID

    private QrcodeId qrcodeId; //二维码ID

    private String storeName; //门店名

    private String storeNo; //门店编号

    /**
     * Stays null under the constructors that neither take nor default a status, so readers of
     * getStatus must allow for null.
     */
    private Store.Status status; //门店状态

    private String address; //门店地址

    private Date createTime; //创建时间

    private Date updateTime; //更新时间

    private Integer province; //门店所在省

    private Integer city; //门店所在市

    private String goodsDescription; //商品描述

    private String phone; //客服电话

    private String storeLogo; //门店logo

    private String shopId; //微信支付商户门店id

    private String apiStoreId; //门店在第三方分账系统中的id

    private String longitude; //经度

    private String latitude; //纬度

    private String addrNote; //门店地址备注

    private String ticketQrcodeTitle;  //小票二维码名称标题

    private String ticketQrcodeUrl;   //小票二维码地址

    /**
     * Sets only the third-party store id. Unlike the edit and status methods, it leaves updateTime
     * unchanged.
     */
    public void initStore(String apiStoreId) {
        this.apiStoreId = apiStoreId;
    }

    /**
     * Builds a store with a known id and copies both timestamps as given; longitude, latitude,
     * address note and the receipt QR-code fields stay null.
     */
    public Store(StoreId id, MerchantId merchantId, QrcodeId qrcodeId, String storeName, String storeNo, Status status, String address, Date createTime, Date updateTime, Integer province, Integer city, String goodsDescription, String phone, String storeLogo, String shopId, String apiStoreId) {
        this.setId(id);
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
     * Same as the id-taking constructor above, but it also fills longitude, latitude and address
     * note; the receipt QR-code title and URL still stay null.
     */
    public Store(StoreId id, MerchantId merchantId, QrcodeId qrcodeId, String storeName, String storeNo,
                 Status status, String address, Date createTime, Date updateTime, Integer province, Integer city,
                 String goodsDescription, String phone, String storeLogo, String shopId, String apiStoreId,
                 String longitude, String latitude, String addrNote) {
        this.setId(id);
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
     * Builds a store without an id, so the id stays unset until something assigns it. The two
     * separate new Date() calls can leave createTime and updateTime a millisecond apart. qrcodeId,
     * shopId and location stay null.
     */
    public Store(MerchantId merchantId, String storeNo, String storeName, Status status, String address, Integer province, Integer city, String goodsDescription, String phone, String storeLogo, String apiStoreId) {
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
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Id-less variant that also fills location, address note and the receipt QR-code settings;
     * qrcodeId and shopId stay null and both times are set to now.
     */
    public Store(MerchantId merchantId, String storeNo, String storeName, Status status, String address, Integer province, Integer city, String goodsDescription,
                 String phone, String storeLogo, String apiStoreId, String longitude, String latitude, String addrNote, String ticketQrcodeTitle, String ticketQrcodeUrl) {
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
        this.ticketQrcodeTitle = ticketQrcodeTitle;
        this.ticketQrcodeUrl = ticketQrcodeUrl;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Minimal id-less constructor whose parameters take the name before the number, the reverse of
     * the constructors above; status is not passed in and defaults to ENABLED.
     */
    public Store(MerchantId merchantId, String storeName, String storeNo, String address, Integer province, Integer city, String phone, String apiStoreId) {
        this.merchantId = merchantId;
        this.storeName = storeName;
        this.storeNo = storeNo;
        this.address = address;
        this.province = province;
        this.city = city;
        this.phone = phone;
        this.apiStoreId = apiStoreId;
        this.status = Status.ENABLED;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Overwrites every listed field, so passing null clears that field. merchantId, shopId,
     * apiStoreId and createTime are never touched here, and updateTime moves to now.
     */
    public void editStore(String storeName, String storeNo, Status status, String address, Integer province,
                          Integer city, String goodsDescription, String phone, String storeLogo, QrcodeId qrcodeId,
                          String longitude, String latitude, String addrNote, String ticketQrcodeTitle, String ticketQrcodeUrl) {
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
        this.ticketQrcodeTitle = ticketQrcodeTitle;
        this.ticketQrcodeUrl = ticketQrcodeUrl;
        this.updateTime = new Date();
    }

    /**
     * Narrow edit covering name, address, province, city and phone only; status, store number and
     * every other field keep their values.
     */
    public void editStore(String storeName, String address, Integer province, Integer city, String phone) {
        this.storeName = storeName;
        this.address = address;
        this.province = province;
        this.city = city;
        this.phone = phone;
        this.updateTime = new Date();
    }

    /**
     * Partial store with id, merchant, name and number; status, both times and all other fields
     * remain null.
     */
    public Store(StoreId id, MerchantId merchantId, String storeName, String storeNo) {
        this.setId(id);
        this.merchantId = merchantId;
        this.storeName = storeName;
        this.storeNo = storeNo;
    }

    /**
     * Like the constructor above, but without the store number, which stays null.
     */
    public Store(StoreId id, MerchantId merchantId, String storeName) {
        this.setId(id);
        this.merchantId = merchantId;
        this.storeName = storeName;
    }

    /**
     * Carries only the id and the WeChat Pay shop id, with updateTime set to now; anything reading
     * other fields gets null.
     */
    public Store(StoreId id, String shopId) {
        this.setId(id);
        this.shopId = shopId;
        this.updateTime = new Date();
    }

    /**
     * Marks the store written off whatever its current status; calling it again only refreshes
     * updateTime.
     */
    public void writeoffStore() {
        this.status = Status.WRITEOFF;
        this.updateTime = new Date();
    }

    /**
     * Sets ENABLED without checking the previous status, so it also works on a store that is
     * already enabled and only refreshes updateTime.
     */
    public void enabledStore() {
        this.status = Status.ENABLED;
        this.updateTime = new Date();
    }

    /**
     * Store state with a display label and a byte code: ENABLED has code 0 and WRITEOFF has code
     * 1.
     */
    public enum Status{

        ENABLED("启用", (byte) 0),
        WRITEOFF("注销", (byte) 1);

        private String name;
        private Byte code;

        Status(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code matches the
         * argument. A code of 1 returns WRITEOFF. A code of 2, or null, matches nothing and
         * returns null.
         */
        public static Status getStatus(Byte code) {
            for (Status status : Status.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }
    }

    public MerchantId getMerchantId() { return merchantId; }

    public QrcodeId getQrcodeId() { return qrcodeId; }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreNo() {
        return storeNo;
    }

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

    public String getTicketQrcodeTitle() {
        return ticketQrcodeTitle;
    }

    public String getTicketQrcodeUrl() {
        return ticketQrcodeUrl;
    }

    /**
     * Id-less constructor that takes every field, including both times, so nothing is defaulted;
     * the id must be set separately.
     */
    public Store(MerchantId merchantId, QrcodeId qrcodeId, String storeName, String storeNo, Status status, String address, Date createTime, Date updateTime, Integer province, Integer city, String goodsDescription, String phone, String storeLogo, String shopId, String apiStoreId, String longitude, String latitude, String addrNote, String ticketQrcodeTitle, String ticketQrcodeUrl) {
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
        this.ticketQrcodeTitle = ticketQrcodeTitle;
        this.ticketQrcodeUrl = ticketQrcodeUrl;
    }

    /**
     * No-argument constructor leaving every field null.
     */
    public Store() {

    }
}
