/*
 * Models a store account as an entity keyed by StoreUserId, holding its store, merchant, profile,
 * status, account type and two timestamps. Objects come from overloaded constructors. Those
 * without an id stamp createTime, those with an id stamp updateTime, and the widest one copies
 * both dates as given. After construction, enableStoreUser, disabledStore and editStoreUser change
 * state, and each of them stamps updateTime except the profile-only enableStoreUser overload. The
 * nested Status, UserType and Sex enums map stored byte codes back to constants and reject unknown
 * codes.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

@Getter
public class StoreUser extends Entity<StoreUserId> {

    //店铺id
    private StoreId storeId;
    //状态
    private Status status;
    //商户id
    private MerchantId merchantId;
    //真实姓名
    private String realname;
    //手机号码
    private String mobilePhone;
    //性别
    private Sex sex;
    //账号类型
    private UserType userType;
    //创建时间
    private Date createTime;
    //更新时间
    private Date updateTime;
    //头像
    private String portrait;

    /**
     * Overwrites only the four profile fields. Status, ids and both timestamps stay as they were,
     * unlike the no-argument enableStoreUser, which changes status and updateTime.
     */
    public void enableStoreUser(String realname, String mobilePhone, Sex sex, String portrait){
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.portrait = portrait;
    }

    /**
     * Builds a partial object carrying just the id, the portrait and a fresh updateTime. Every
     * other field, including status, storeId and createTime, stays null.
     */
    public StoreUser(StoreUserId storeUserId,String portrait){
        this.setId(storeUserId);
        this.portrait = portrait;
        this.updateTime = new Date();
    }

    /**
     * Builds an object with no id yet. createTime is set to now, while updateTime and portrait
     * stay null.
     */
    public StoreUser(StoreId storeId,
                     MerchantId merchantId,
                     Status status ,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType){
        this.storeId = storeId;
        this.merchantId = merchantId;
        this.status = status;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.createTime = new Date();

    }
    /**
     * Same as the preceding constructor plus portrait, but status comes before merchantId. The
     * overloads here are told apart by parameter order, so check the argument order of a call
     * before changing it.
     */
    public StoreUser(StoreId storeId,
                     Status status,
                     MerchantId merchantId,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType,
                     String portrait){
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
    /**
     * Takes an existing id and stamps updateTime instead of createTime, so createTime and portrait
     * stay null.
     */
    public StoreUser(StoreUserId storeUserId,
                     StoreId storeId,
                     MerchantId merchantId,
                     Status status,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType
                     ){
        this.setId(storeUserId);
        this.storeId = storeId;
        this.merchantId = merchantId;
        this.status = status;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = userType;
        this.updateTime = new Date();
    }
    /**
     * Keeps the caller's createTime and sets updateTime to now. In this overload realname and
     * mobilePhone come before status.
     */
    public StoreUser(StoreUserId storeUserId,
                     StoreId storeId,
                     MerchantId merchantId,
                     String realname,
                     String mobilePhone,
                     Status status,
                     Sex sex,
                     UserType userType,
                     Date createTime,
                     String portrait){
        this.setId(storeUserId);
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

    /**
     * Copies every field, including both dates, as given and stamps nothing, so the object holds
     * exactly the values passed in.
     */
    public StoreUser(StoreUserId storeUserId,
                     StoreId storeId,
                     Status status,
                     MerchantId merchantId,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType,
                     Date createTime,
                     Date updateTime,
                     String portrait){
        this.setId(storeUserId);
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
     * The two timestamps come from separate new Date() calls, so they can differ slightly.
     */
    public StoreUser(StoreId storeId,
                     MerchantId merchantId,
                     Status status,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType,
                     String portrait){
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
     * Id-bearing form that stamps updateTime and leaves createTime null.
     */
    public StoreUser(StoreUserId storeUserId,
                     StoreId storeId,
                     MerchantId merchantId,
                     Status status,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType,
                     String portrait){
        this.setId(storeUserId);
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
     * This is a void method, not a constructor, despite its name. It overwrites all fields of an
     * existing object, keeps the given createTime and sets updateTime to now.
     */
    public void StoreUser(StoreUserId storeUserId,
                          StoreId storeId,
                          Status status,
                          MerchantId merchantId,
                          String realname,
                          String mobilePhone,
                          Sex sex,
                          UserType userType,
                          Date createTime,
                          String portrait){
        this.setId(storeUserId);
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
     * Sets status to ENABLE and stamps updateTime. On a user that is already enabled it only
     * refreshes the timestamp.
     */
    public void enableStoreUser(){
        status = Status.ENABLE;
        updateTime = new Date();
    }

    /**
     * Sets status to DISABLE and stamps updateTime. Repeating it only refreshes the timestamp.
     */
    public void disabledStore(){
        status = Status.DISABLE;
        updateTime = new Date();
    }

    /**
     * Replaces id, store, merchant, status, profile and type in one call and stamps updateTime.
     * createTime is the only field left unwritten.
     */
    public void editStoreUser(StoreUserId storeUserId,
                              StoreId storeId,
                              MerchantId merchantId,
                              Status status ,
                              String realname,
                              String mobilePhone,
                              Sex sex,
                              UserType type,
                              String portrait){
        this.setId(storeUserId);
        this.storeId = storeId;
        this.status =status;
        this.merchantId = merchantId;
        this.realname = realname;
        this.mobilePhone = mobilePhone;
        this.sex = sex;
        this.userType = type;
        this.updateTime = new Date();
        this.portrait = portrait;
    }
    public StoreUser(StoreUserId storeUserId,
                     StoreId storeId,
                     Status status,
                     MerchantId merchantId,
                     String realname,
                     String mobilePhone,
                     Sex sex,
                     UserType userType,
                     Date createTime,
                     String portrait){
        this.setId(storeUserId);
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
     * Store user status codes, stored as bytes: ENABLE is 0 and DISABLE is 1.
     */
    public enum Status {
        /** 状态:0.启用 1.注销 */
        ENABLE("启用",(byte)0),
        DISABLE("注销",(byte)1);
        public final String name;
        public final Byte value;

        private Status(String name,Byte value){
            this.name = name;
            this.value = value;
        };

        /**
         * Scans the constants and returns the one whose value equals the code. For example, 1
         * gives DISABLE, while any other code such as 2 throws IllegalArgumentException.
         */
        public static Status getStatus(byte currentStatus){
            Validate.notNull(currentStatus);
            for(Status status : Status.values()){
                if(status.value == currentStatus){
                    return status;
                }
            }
            throw new IllegalArgumentException("状态为空");
        }
    }

    /**
     * Account types coded 1 and 2. No constant has code 0.
     */
    public enum UserType {
        CLERK("店长",(byte)1),
        SERVICE("店员",(byte)2);

        public final String name;
        public final Byte value;
        UserType(String name,Byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Uses Objects.equals so boxed Byte codes match by value. A null argument makes
         * Validate.notNull throw NullPointerException before the scan, and an unmatched code such
         * as 0 throws IllegalArgumentException.
         */
        public static UserType getType(Byte type){
            Validate.notNull(type);
            for(UserType userType : UserType.values()){
                if(Objects.equals(userType.value , type)){
                    return userType;
                }
            }
            throw new IllegalArgumentException("类型为空");
        }
    }

    /**
     * Sex codes: MALE is 0 and WOMAN is 1.
     */
    public enum Sex {
        MALE("男",(byte)0),
        WOMAN("女", (byte)1);
        public final String name;
        public final Byte value;

        private Sex(String name,Byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Same lookup as getType. A null code fails at Validate.notNull, and an unknown code
         * throws IllegalArgumentException.
         */
        public static Sex getSex(Byte currentSex){
            Validate.notNull(currentSex);
            for(Sex sex : Sex.values()){
                if(Objects.equals(sex.value , currentSex)){
                    return sex;
                }
            }
            throw new IllegalArgumentException("性别为空");
        }
    }


    /**
     * The no-argument constructor leaves every field null, including the id.
     */
    public StoreUser() {
    }
}
