/*
 * Holds, for one timestamp, a count of orders for each of seven source channels, one Integer per
 * channel. Apart from the accessors, it defines value equality, hashing and a readable string, all
 * built over the same eight fields in the same order. equals and hashCode agree: two objects that
 * are equal field by field, nulls included, produce the same hash, so instances can be used as
 * keys in hash-based collections. Changing a field after inserting an object changes its hash,
 * however, so a lookup would then miss it.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.util.Date;

/**
 * 渠道统计
 *
 */
public class OrderChannelResult {

    private Date initializeTime;

    // PC
    private Integer pcNumber;
    //android
    private Integer androidNumber;
    //ios
    private Integer iosNumber;
    //api
    private Integer apiNumber;
    //微信 / 支付宝 二维码
    private Integer qrcodeNumber;
    //拉卡拉
    private Integer lakalaNumber;
    //微信小程序
    private Integer appletNumber;

    public Date getInitializeTime() {
        return initializeTime;
    }

    public Integer getPcNumber() {
        return pcNumber;
    }

    public Integer getAndroidNumber() {
        return androidNumber;
    }

    public Integer getIosNumber() {
        return iosNumber;
    }

    public Integer getApiNumber() {
        return apiNumber;
    }

    public Integer getQrcodeNumber() {
        return qrcodeNumber;
    }

    public Integer getLakalaNumber() {
        return lakalaNumber;
    }

    public Integer getAppletNumber() {
        return appletNumber;
    }

    public void setInitializeTime(Date initializeTime) {
        this.initializeTime = initializeTime;
    }

    public void setPcNumber(Integer pcNumber) {
        this.pcNumber = pcNumber;
    }

    public void setAndroidNumber(Integer androidNumber) {
        this.androidNumber = androidNumber;
    }

    public void setIosNumber(Integer iosNumber) {
        this.iosNumber = iosNumber;
    }

    public void setApiNumber(Integer apiNumber) {
        this.apiNumber = apiNumber;
    }

    public void setQrcodeNumber(Integer qrcodeNumber) {
        this.qrcodeNumber = qrcodeNumber;
    }

    public void setLakalaNumber(Integer lakalaNumber) {
        this.lakalaNumber = lakalaNumber;
    }

    public void setAppletNumber(Integer appletNumber) {
        this.appletNumber = appletNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true at once on identity, then requires an OrderChannelResult. It also asks the
        // other object's canEqual, so a subclass that overrides canEqual to reject base instances
        // makes a base instance's equals return false against it.
        if (o == this) return true;
        if (!(o instanceof OrderChannelResult)) return false;
        final OrderChannelResult other = (OrderChannelResult) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$initializeTime = this.getInitializeTime();
        final Object other$initializeTime = other.getInitializeTime();
        // Each field check treats two nulls as equal and a null against a non-null as different.
        // Otherwise Date and Integer equals compare values, so pcNumber 3 matches another 3 even
        // when the two boxes are distinct objects.
        if (this$initializeTime == null ? other$initializeTime != null : !this$initializeTime.equals(other$initializeTime))
            return false;
        final Object this$pcNumber = this.getPcNumber();
        final Object other$pcNumber = other.getPcNumber();
        if (this$pcNumber == null ? other$pcNumber != null : !this$pcNumber.equals(other$pcNumber)) return false;
        final Object this$androidNumber = this.getAndroidNumber();
        final Object other$androidNumber = other.getAndroidNumber();
        if (this$androidNumber == null ? other$androidNumber != null : !this$androidNumber.equals(other$androidNumber))
            return false;
        final Object this$iosNumber = this.getIosNumber();
        final Object other$iosNumber = other.getIosNumber();
        if (this$iosNumber == null ? other$iosNumber != null : !this$iosNumber.equals(other$iosNumber)) return false;
        final Object this$apiNumber = this.getApiNumber();
        final Object other$apiNumber = other.getApiNumber();
        if (this$apiNumber == null ? other$apiNumber != null : !this$apiNumber.equals(other$apiNumber)) return false;
        final Object this$qrcodeNumber = this.getQrcodeNumber();
        final Object other$qrcodeNumber = other.getQrcodeNumber();
        if (this$qrcodeNumber == null ? other$qrcodeNumber != null : !this$qrcodeNumber.equals(other$qrcodeNumber))
            return false;
        final Object this$lakalaNumber = this.getLakalaNumber();
        final Object other$lakalaNumber = other.getLakalaNumber();
        if (this$lakalaNumber == null ? other$lakalaNumber != null : !this$lakalaNumber.equals(other$lakalaNumber))
            return false;
        final Object this$appletNumber = this.getAppletNumber();
        final Object other$appletNumber = other.getAppletNumber();
        if (this$appletNumber == null ? other$appletNumber != null : !this$appletNumber.equals(other$appletNumber))
            return false;
        // Reached only when all eight fields have matched.
        return true;
    }

    /**
     * Part of the equals contract: the default accepts any OrderChannelResult, subclasses
     * included, unless a subclass overrides it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof OrderChannelResult;
    }

    @Override
    public int hashCode() {
        // Folds the eight fields in declaration order as result = result * 59 + fieldHash, with 43
        // used for a null field. For example, with only pcNumber = 2 set: the start value is 1,
        // initializeTime gives 1*59+43 = 102, pcNumber gives 102*59+2 = 6020, and each remaining
        // null field then multiplies by 59 and adds 43. int overflow wraps silently, which still
        // yields a valid hash.
        final int PRIME = 59;
        int result = 1;
        final Object $initializeTime = this.getInitializeTime();
        result = result * PRIME + ($initializeTime == null ? 43 : $initializeTime.hashCode());
        final Object $pcNumber = this.getPcNumber();
        result = result * PRIME + ($pcNumber == null ? 43 : $pcNumber.hashCode());
        final Object $androidNumber = this.getAndroidNumber();
        result = result * PRIME + ($androidNumber == null ? 43 : $androidNumber.hashCode());
        final Object $iosNumber = this.getIosNumber();
        result = result * PRIME + ($iosNumber == null ? 43 : $iosNumber.hashCode());
        final Object $apiNumber = this.getApiNumber();
        result = result * PRIME + ($apiNumber == null ? 43 : $apiNumber.hashCode());
        final Object $qrcodeNumber = this.getQrcodeNumber();
        result = result * PRIME + ($qrcodeNumber == null ? 43 : $qrcodeNumber.hashCode());
        final Object $lakalaNumber = this.getLakalaNumber();
        result = result * PRIME + ($lakalaNumber == null ? 43 : $lakalaNumber.hashCode());
        final Object $appletNumber = this.getAppletNumber();
        result = result * PRIME + ($appletNumber == null ? 43 : $appletNumber.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field through its getter, in the same order equals and hashCode use. A null
        // field appears as "null", and initializeTime is shown in Date's default toString format.
        return "OrderChannelResult(initializeTime=" + this.getInitializeTime() + ", pcNumber=" + this.getPcNumber() + ", androidNumber=" + this.getAndroidNumber() + ", iosNumber=" + this.getIosNumber() + ", apiNumber=" + this.getApiNumber() + ", qrcodeNumber=" + this.getQrcodeNumber() + ", lakalaNumber=" + this.getLakalaNumber() + ", appletNumber=" + this.getAppletNumber() + ")";
    }
}
