/*
 * Holds a store user as a domain entity keyed by StoreUserId: the store and merchant it belongs
 * to, an enabled/cancelled status, name, phone, sex, user type, portrait and create/update times.
 * The constructors differ in which fields they fill and which timestamps they stamp. Those taking
 * neither an id nor dates set createTime to now. Those taking an id but no updateTime set
 * updateTime to now. Two copy both dates from the caller unchanged. Lombok generates getters only,
 * so later changes go through the status methods, editStoreUser, the void StoreUser method and the
 * four-argument enableStoreUser. Each nested enum maps its constants to byte codes and finds a
 * constant by scanning values().
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.apache.commons.lang3.Validate;

/**
 * 功能描述: 门店用户
 *
 **/
@Getter
public class StoreUser extends Entity<StoreUserId> {

    private StoreId storeId;

    /**
     * 0启用；1注销
     */
    private Status status;

    private MerchantId merchantId;

    /**
     * 真实姓名
     */
    private String realname;

    /**
     * 手机号
     */
    private String mobilePhone;

    /**
     * 0男，1女
     */
    private Sex sex;

    /**
     * 1店长，2店员
     */
    private UserType userType;

    /**
     * Set to the current time by constructors that create a user without an id; stays null after
     * constructors that take an id but no createTime.
     */
    private Date createTime;

    /**
     * Refreshed to now by enableStoreUser(), disabledStore() and editStoreUser; the four-argument
     * enableStoreUser overload leaves it unchanged.
     */
    private Date updateTime;
    /**
     * 头像地址
     */
    private String portrait;


    /**
     * Leaves every field declared here null.
     */
    public StoreUser(){}


    /**
     * Copies every field, including both dates, exactly as given, but sets no id.
     */
    public StoreUser(StoreId storeId, Status status, MerchantId merchantId,
        String realname,
        String mobilePhone, Sex sex, UserType userType,
        Date createTime, Date updateTime, String portrait) {
        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.portrait = portrait;
    }


    /**
     * 更新用户头像
     *
     * @param storeUserId 用户Id
     * @param portrait  更新后的头像地址
     */
    public StoreUser(StoreUserId storeUserId, String portrait) {
        // Builds a partial user carrying only the id, the new portrait and an update time of now;
        // every other field, including createTime, stays null.
        setId(storeUserId);
        this.portrait = portrait;
        this.updateTime = new Date();
    }

    /**
     * 创建门店用户
     *
     * @param storeId  门店ID
     * @param merchantId 商户ID
     * @param status   用户状态
     * @param realname 真实姓名
     * @param mobilePhone 电话号码
     * @param sex  性别
     * @param userType 用户类型
     */
    public StoreUser(StoreId storeId, MerchantId merchantId, Status status,
                     String realname, String mobilePhone, Sex sex, UserType userType) {
        this.storeId = storeId;
        this.merchantId = merchantId;
        this.status = status;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        // updateTime and portrait stay null here.
        this.createTime = new Date();
    }


    /**
     * 创建门店用户
     *
     * @param storeId 门店id
     * @param status  用户状态
     * @param merchantId 商户id
     * @param realname 真实姓名
     * @param mobilePhone 电话号码
     * @param sex  性别
     * @param userType 用户类型
     * @param portrait 头像地址
     */
    public StoreUser(StoreId storeId, Status status, MerchantId merchantId,
                     String realname, String mobilePhone, Sex sex, UserType userType, String portrait) {
        // Differs from the constructor at the end of this group only in putting status before
        // merchantId and in leaving updateTime null; swapping those two arguments selects the
        // other overload.
        this.storeId = storeId;
        this.merchantId = merchantId;
        this.status = status;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = new Date();
        this.portrait = portrait;
    }

    public StoreUser(StoreUserId storeUserId, StoreId storeId, MerchantId merchantId, Status status,
                     String realname, String mobilePhone, Sex sex, UserType userType) {
        // createTime and portrait stay null; only updateTime is stamped.
        setId(storeUserId);
        this.storeId = storeId;
        this.merchantId = merchantId;
        this.status = status;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.updateTime = new Date();
    }

    public StoreUser(StoreUserId storeUserId, StoreId storeId, MerchantId merchantId, String realname,
                     String mobilePhone, Status status, Sex sex, UserType userType, Date createTime, String portrait) {
        // Keeps the caller's createTime and stamps updateTime with now.
        setId(storeUserId);
        this.storeId = storeId;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.status = status;
        this.sex = sex;
        this.userType = userType;
        this.createTime = createTime;
        this.updateTime = new Date();
        this.portrait = portrait;
    }

    public StoreUser(StoreUserId storeUserId, StoreId storeId, Status status, MerchantId merchantId,
                     String realname, String mobilePhone, Sex sex, UserType userType,
                     Date createTime, Date updateTime, String portrait) {
        // Rebuilds a user from stored values: every field, both dates included, is copied
        // unchanged.
        setId(storeUserId);
        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.portrait = portrait;
    }

    public StoreUser(StoreId storeId, MerchantId merchantId, Status status, String realname,
                     String mobilePhone, Sex sex, UserType userType, String portrait) {
        // Stamps createTime and updateTime with two separate new Date() calls, so the two values
        // can differ by a millisecond.
        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.portrait = portrait;
    }


    /**
     * 根据用户id、门店id、商户id等信息构造门店用户
     *
     * @param storeUserId 用户id
     * @param storeId  门店id
     * @param merchantId 商户id
     * @param status   用户状态
     * @param realname 真实姓名
     * @param mobilePhone 电话号码
     * @param sex 用户性别
     * @param userType 用户类型
     * @param portrait 头像地址
     */
    public StoreUser(StoreUserId storeUserId, StoreId storeId, MerchantId merchantId,
                      Status status, String realname, String mobilePhone,
                     Sex sex, UserType userType, String portrait) {
        // createTime stays null, while updateTime is set to now.
        setId(storeUserId);
        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.updateTime = new Date();
        this.portrait = portrait;
        this.userType = userType;
    }

    /**
     * 与构造器同名的普通方法，用给定数据覆盖当前用户
     */
    public void StoreUser(StoreUserId storeUserId, StoreId storeId, Status status,
                          MerchantId merchantId, String realname, String mobilePhone,
                          Sex sex, UserType userType, Date createTime, String portrait) {
        // Overwrites every field, keeps the caller's createTime and stamps updateTime with now.
        // Its parameter list matches the constructor below, so new StoreUser(...) runs that
        // constructor, while user.StoreUser(...) runs this method on an existing instance.
        setId(storeUserId);
        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = createTime;
        this.updateTime = new Date();
        this.portrait = portrait;
    }

    public StoreUser(StoreUserId storeUserId, StoreId storeId, Status status,
                     MerchantId merchantId, String realname, String mobilePhone,
                     Sex sex, UserType userType, Date createTime, String portrait) {
        // Assigns the same fields as the method above but builds a new instance.
        setId(storeUserId);
        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = createTime;
        this.updateTime = new Date();
        this.portrait = portrait;
    }

    /**
     * 启用门店用户
     */
    public void enableStoreUser() {
        // Sets ENABLE without checking the current status, so calling it on an enabled user only
        // refreshes updateTime.
        status = Status.ENABLE;
        updateTime = new Date();
    }

    /**
     * 注销
     */
    public void disabledStore() {
        // Sets DISABLE unconditionally, like enableStoreUser().
        status = Status.DISABLE;
        updateTime = new Date();
    }

    /**
     * 编辑用户信息
     *
     * @param storeUserId 用户
     * @param storeId   门店
     * @param merchantId 商户
     * @param status    用户状态
     * @param realname   用户真实姓名
     * @param mobilePhone 电话号码
     * @param sex    用户性别
     * @param userType  用户类型
     * @param portrait  头像地址
     */
    public void editStoreUser(StoreUserId storeUserId, StoreId storeId,
                              MerchantId merchantId, Status status,String realname,
                              String mobilePhone, Sex sex,
                              UserType userType, String portrait) {
        // Replaces the id as well as the data fields; createTime is the only field left as it was.
        setId(storeUserId);

        this.storeId = storeId;
        this.status = status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.updateTime = new Date();
        this.portrait = portrait;
    }

    /**
     * 更新用户
     *
     * @param realname    用户名称
     * @param mobilePhone 用户电话
     * @param sex         用户性别
     * @param portrait    更新后的头像地址
     */
    public void enableStoreUser(String realname, String mobilePhone, Sex sex, String portrait) {
        // Replaces only name, phone, sex and portrait; status, ids and both timestamps keep their
        // values.
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.portrait = portrait;
    }

    /**
     * 用户状态
     */
    @AllArgsConstructor
    public enum Status {
        ENABLE("启用", (byte) 0),
        DISABLE("注销", (byte) 1);

        public final String name;
        /**
         * The stored code: 0 for ENABLE and 1 for DISABLE.
         */
        public final Byte value;

        public static Status getStatus(byte currentStatus) {
            Validate.notNull(currentStatus);
            for (Status status : Status.values()) {
                // value is unboxed here, so == compares numbers: an input of 1 returns DISABLE,
                // and any other code, such as 2, reaches the throw below.
                if (status.value == currentStatus) {
                    return status;
                }
            }
            throw new IllegalArgumentException("状态为空");
        }
    }

    /**
     * 性别
     */
    @AllArgsConstructor
    public enum Sex {
        MALE("男", (byte) 0),
        WOMAN("女", (byte) 1);
        public final String name;
        public final Byte value;

        public static Sex getSex(Byte currentSex) {
            // A null code makes Validate.notNull throw NullPointerException; a non-null code that
            // matches nothing throws IllegalArgumentException below.
            Validate.notNull(currentSex);
            for (Sex sex : Sex.values()) {
                // Objects.equals compares the boxed codes by value, so 0 returns MALE and 1
                // returns WOMAN.
                if (Objects.equals(sex.value, currentSex)) {
                    return sex;
                }
            }
            throw new IllegalArgumentException("性别为空");
        }
    }

    /**
     * 用户类型
     */
    @AllArgsConstructor
    public enum UserType {
        CLERK("店长", (byte) 1),
        SERVICE("店员",(byte) 2);

        public final String name;
        public final Byte value;

        public static UserType getType(Byte type) {
            // Codes here start at 1: 1 returns CLERK and 2 returns SERVICE. A null code makes
            // Validate.notNull throw NullPointerException, and 0 or any other unmatched code
            // throws IllegalArgumentException.
            Validate.notNull(type);
            for (UserType userType : UserType.values()) {
                if (Objects.equals(userType.value, type)) {
                    return userType;
                }
            }
            throw new IllegalArgumentException("类型为空");
        }
    }
}
