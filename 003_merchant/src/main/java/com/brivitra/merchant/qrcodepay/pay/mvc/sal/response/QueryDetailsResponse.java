/*
 * Mutable bean that holds the fields of a device-details reply on top of BaseResponse, with one
 * String per reported attribute. Values arrive only through the setters, so any attribute a caller
 * leaves unset stays null. Lombok's @Data supplies toString, equals and hashCode, and it keeps the
 * hand-written getters and setters, so the accessors here are the ones in use.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.response;

import lombok.Data;

@Data
public class QueryDetailsResponse extends BaseResponse{

    private String deviceId;

    private String deviceInfo;

    private String userId;

    private String userInfo;

    /**
     * Battery and volume are kept as Strings, so any numeric use needs a null check and parsing
     * first.
     */
    private String battery;

    private String volume;

    private String ipaddress;

    private String hwVer;

    private String appVer;

    private String sysAudioVer;

    private String userAudioVer;

    /**
     * All four time fields are raw Strings with no format enforced here, so comparing or ordering
     * them requires parsing in the caller.
     */
    private String createTime;

    private String activateTime;

    private String lastOnlineTime;

    private String lastOfflineTime;

    /**
     * Status is a free String, and this class checks no set of allowed values.
     */
    private String status;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getBattery() {
        return battery;
    }

    public String getVolume() {
        return volume;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getHwVer() {
        return hwVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getSysAudioVer() {
        return sysAudioVer;
    }

    public String getUserAudioVer() {
        return userAudioVer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public String getLastOnlineTime() {
        return lastOnlineTime;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public String getStatus() {
        return status;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setHwVer(String hwVer) {
        this.hwVer = hwVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setSysAudioVer(String sysAudioVer) {
        this.sysAudioVer = sysAudioVer;
    }

    public void setUserAudioVer(String userAudioVer) {
        this.userAudioVer = userAudioVer;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public void setLastOnlineTime(String lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
