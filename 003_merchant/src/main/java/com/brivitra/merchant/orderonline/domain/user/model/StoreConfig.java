/*
 * Holds one store's order-taking settings (whether incoming orders are accepted automatically and
 * whether the store is open) together with the user who made the last change. Both update methods
 * change one setting and overwrite the updater id in the same call, so the recorded user belongs
 * to the latest change. The nested enums pair each state with a stored code, "0" or "1", and turn
 * stored codes back into states.
 */
package com.brivitra.merchant.orderonline.domain.user.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;

public class StoreConfig extends Entity<StoreConfigId> {

    //门店id
    private StoreId storeId;

    //自动接单
    private AutoAcceptStatus autoAcceptAble;

    //营业状态
    private BusinessStatus businessStatus;

    //更新人
    private Long updateUserId;

    /**
     * The entity id is not set here; the repository assigns it with setId after loading a row or
     * inserting one.
     */
    public StoreConfig(StoreId storeId,AutoAcceptStatus autoAcceptAble,BusinessStatus businessStatus,Long userId){
        this.storeId = storeId;
        this.autoAcceptAble = autoAcceptAble;
        this.businessStatus = businessStatus;
        this.updateUserId = userId;
    }

    public void updateAutoAcceptAble(AutoAcceptStatus autoAcceptAble,Long userId){
        this.autoAcceptAble = autoAcceptAble;
        this.updateUserId = userId;
    }

    public void updateBusinessStatus(BusinessStatus businessStatus,Long userId){
        this.businessStatus = businessStatus;
        this.updateUserId = userId;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public AutoAcceptStatus getAutoAcceptAble() {
        return autoAcceptAble;
    }

    public BusinessStatus getBusinessStatus() {
        return businessStatus;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public enum AutoAcceptStatus{
        UNAUTO("不自动接单","0"),
        AUTO("自动接单","1");

        private String name;
        private String code;

        AutoAcceptStatus(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Linear scan over the two constants: "1" gives AUTO, while null or any unknown code
         * matches nothing and yields null rather than an exception.
         */
        public static AutoAcceptStatus getByCode(String code){

            for(AutoAcceptStatus type:AutoAcceptStatus.values()){
                if(type.code.equals(code)){
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }


    }

    public enum BusinessStatus{
        CLOSED("暂停营业","0"),
        OPENED("营业中","1");

        private String name;
        private String code;

        BusinessStatus(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Same lookup rule for the open state: "0" gives CLOSED, "1" gives OPENED, and anything
         * else gives null.
         */
        public static BusinessStatus getByCode(String code){

            for(BusinessStatus type:BusinessStatus.values()){
                if(type.code.equals(code)){
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

}
