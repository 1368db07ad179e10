/*
 * Models a merchant registration request and its progress. A new request starts as NOT_PROCESS and
 * NOT_RETURN with both timestamps set to now. The merchant number, processing status and callback
 * status are then set through the edit methods, and each of them also refreshes updateTime. Two
 * further constructors rebuild an instance from stored values, one with its id and one without.
 * Byte codes become Status and ReturnStatus values through the enums' lookup methods, which return
 * null for unknown codes.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.Validate;

/**
 * 商户注册
 */
public class MerchantRegister extends Entity<MerchantRegisterId> {

    //商户姓名
    private String name;
    //商户联系人
    private String contact;
    //商户手机号
    private String mobilePhone;
    //商户邮箱地址
    private String email;
    //商户地址
    private String address;
    //受理状态  0:未受理  1：已受理  2：受理中
    private Status status;
    //回调地址
    private String returnUrl;
    //应用id
    private String appid;
    //机构id
    private String orgId;
    //商户号
    private String merchantNo;
    //外部商户号
    private String outMerchantNo;
    //注册token
    private String registerToken;
    //状态 0:未回调  1:已回调
    private ReturnStatus returnStatus;
    //创建时间
    private Date createTime;
    //修改时间
    private Date updateTime;

    /**
     * Used for a fresh registration: callers cannot choose the starting statuses, and merchantNo
     * stays null until edit assigns it.
     */
    public MerchantRegister(String name, String contact, String mobilePhone, String email, String address,
            String returnUrl,
            String appid, String orgId, String outMerchantNo, String registerToken) {
        this.name = name;
        this.contact = contact;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.address = address;
        this.status = Status.NOT_PROCESS;
        this.returnUrl = returnUrl;
        this.appid = appid;
        this.orgId = orgId;
        this.outMerchantNo = outMerchantNo;
        this.registerToken = registerToken;
        this.returnStatus = ReturnStatus.NOT_RETURN;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Records the merchant number assigned to this registration, replacing any earlier one, and
     * stamps updateTime.
     */
    public void edit(String merchantNo) {
        this.updateTime = new Date();
        this.merchantNo = merchantNo;
    }

    /**
     * Accepts any Status, including a move back to NOT_PROCESS or null; no order of transitions is
     * enforced.
     */
    public void editStatus(Status status) {
        this.updateTime = new Date();
        this.status = status;
    }

    /**
     * Like editStatus but for the callback flag; any value, null included, is stored as given.
     */
    public void editReturnStatus(ReturnStatus status) {
        this.updateTime = new Date();
        this.returnStatus = status;
    }

    @AllArgsConstructor
    public enum Status {

        NOT_PROCESS("未受理", (byte) 0),
        PROCESS("已受理", (byte) 1),
        PROCESSING("受理中", (byte) 2);

        public final String name;
        public final byte value;

        /**
         * Linear search over the three codes: 1 gives PROCESS, while an unknown code such as 5
         * gives null instead of throwing, so callers must handle null. The byte is autoboxed for
         * Validate.notNull, so that check never fails.
         */
        public static Status getStatus(byte currentStatus) {
            Validate.notNull(currentStatus);
            for (Status status : Status.values()) {
                if (status.value == currentStatus) {
                    return status;
                }
            }
            return null;
        }
    }

    @AllArgsConstructor
    public enum ReturnStatus {

        /**
         * The byte values are the stored codes that getReturnStatus matches against.
         */
        NOT_RETURN("未回调", (byte) 0), RETURN("已回调", (byte) 1);

        public final String name;
        public final byte value;

        /**
         * Same lookup for callback state: 0 gives NOT_RETURN, 1 gives RETURN and any other byte
         * gives null.
         */
        public static ReturnStatus getReturnStatus(byte currentStatus) {
            Validate.notNull(currentStatus);
            for (ReturnStatus status : ReturnStatus.values()) {
                if (status.value == currentStatus) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Restores a stored registration together with its id, copying every field as given, nulls
     * included, with no defaults or checks.
     */
    public MerchantRegister(MerchantRegisterId merchantRegisterId, String name, String contact, String mobilePhone,
            String email,
            String address, Status status, String returnUrl, String appid, String orgId, String merchantNo,
            String outMerchantNo, String registerToken, ReturnStatus returnStatus, Date createTime, Date updateTime) {
        setId(merchantRegisterId);
        this.name = name;
        this.contact = contact;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.address = address;
        this.status = status;
        this.returnUrl = returnUrl;
        this.appid = appid;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.registerToken = registerToken;
        this.returnStatus = returnStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Like the id-taking constructor but leaves the entity id unset, so an instance built this way
     * carries no identity.
     */
    public MerchantRegister(String name, String contact, String mobilePhone, String email, String address,
            Status status,
            String returnUrl, String appid, String orgId, String merchantNo, String outMerchantNo,
            String registerToken, ReturnStatus returnStatus, Date createTime, Date updateTime) {
        this.name = name;
        this.contact = contact;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.address = address;
        this.status = status;
        this.returnUrl = returnUrl;
        this.appid = appid;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.registerToken = registerToken;
        this.returnStatus = returnStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getName() {
       return this.name;
    }

    public String getContact() {
       return this.contact;
    }

    public String getMobilePhone() {
       return this.mobilePhone;
    }

    public String getEmail() {
       return this.email;
    }

    public String getAddress() {
       return this.address;
    }

    public Status getStatus() {
       return this.status;
    }

    public String getReturnUrl() {
       return this.returnUrl;
    }

    public String getAppid() {
       return this.appid;
    }

    public String getOrgId() {
       return this.orgId;
    }

    public String getMerchantNo() {
       return this.merchantNo;
    }

    public String getOutMerchantNo() {
       return this.outMerchantNo;
    }

    public String getRegisterToken() {
       return this.registerToken;
    }

    public ReturnStatus getReturnStatus() {
       return this.returnStatus;
    }

    public Date getCreateTime() {
       return this.createTime;
    }

    public Date getUpdateTime() {
       return this.updateTime;
    }
}
