/*
 * Holds a store's auto-accept setting and business status, together with the id of the user who
 * last changed either one. Both settings are enums with codes "0" and "1". StoreConfigRepository
 * stores the codes and converts them with getCode and getByCode. Each update method replaces one
 * setting and overwrites the last-updater id, so the id reflects whichever call ran last.
 */
package com.brivitra.merchant.orderonline.domain.user.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;

public class StoreConfig extends Entity<StoreConfigId> {

    /**
     * Identity of the store this configuration belongs to; the repository loads configurations by
     * this value rather than by their own id.
     */
    private StoreId storeId;

    private AutoAcceptStatus autoAcceptAble;

    private BusinessStatus businessStatus;

    private Long updateUserId;

    public StoreConfig(StoreId storeId,
                       AutoAcceptStatus autoAcceptAble,
                       BusinessStatus businessStatus,
                       Long userId){
        this.storeId = storeId;
        this.autoAcceptAble = autoAcceptAble;
        this.businessStatus = businessStatus;
        this.updateUserId = userId;
    }


    /**
     * Records userId as the last updater even when the new status equals the current one, since no
     * comparison is made.
     */
    public void updateAutoAcceptAble(AutoAcceptStatus autoAcceptAble, Long userId){
        this.autoAcceptAble = autoAcceptAble;
        this.updateUserId = userId;
    }

    public void updateBusinessStatus(BusinessStatus businessStatus, Long userId){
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
        UNAUTO("不自动接单", "0"),
        AUTO("自动接单", "1");

        AutoAcceptStatus(String name, String code) {
            this.name = name;
            this.code = code;
        }

        private String name;
        private String code;

        /**
         * Scans both constants in turn. An unknown code returns null, and so does a null code,
         * because equals on a constant's code with null is false. For example "1" gives AUTO and
         * "2" gives null.
         */
        public static AutoAcceptStatus getByCode(String code) {
            for (AutoAcceptStatus type : AutoAcceptStatus.values()) {
                if (type.code.equals(code)) {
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
        CLOSED("暂停营业", "0"),
        OPENED("营业中", "1");

        BusinessStatus(String name, String code) {
            this.name = name;
            this.code = code;
        }

        private String name;
        private String code;

        /**
         * Same lookup as AutoAcceptStatus.getByCode: "0" gives CLOSED, "1" gives OPENED, and
         * anything else or null gives null.
         */
        public static BusinessStatus getByCode(String code) {
            for (BusinessStatus type : BusinessStatus.values()) {
                if (type.code.equals(code)) {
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
