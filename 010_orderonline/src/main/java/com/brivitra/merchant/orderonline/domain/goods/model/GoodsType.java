/*
 * Models a goods category for a store, with its name, enabled or disabled status and an optional
 * sort position. The status is held as an enum rather than a code. The three-argument constructor
 * leaves the sort position null, and sort can change it later. Status.getStatusByCode turns a
 * stored code back into an enum value.
 */
package com.brivitra.merchant.orderonline.domain.goods.model;

import com.brivitra.dddbase.Entity;

import lombok.Getter;

/**
 * 商品类型
 */
@Getter
public class GoodsType extends Entity<GoodsTypeId> {

    private Long storeId;
    private String goodsType;
    private Status goodsTypeStatus;
    /**
     * Null when the three-argument constructor is used, until sort is called.
     */
    private Integer goodsTypeSort;

    public GoodsType(Long  storeId, String goodsType, Status goodsTypeStatus){
        this.storeId = storeId;
        this.goodsType = goodsType;
        this.goodsTypeStatus = goodsTypeStatus;
    }

    public GoodsType(Long storeId, String goodsType, Status goodsTypeStatus,Integer sort){
        this.storeId = storeId;
        this.goodsType = goodsType;
        this.goodsTypeStatus = goodsTypeStatus;
        this.goodsTypeSort = sort;
    }

    /**
     * Replaces the position as given, and null is accepted.
     */
    public void sort(Integer sort){
        this.goodsTypeSort = sort;
    }

    /**商品类型状态*/
    public enum Status{
        DISABLE("删除","0"),
        ENABLE("启用","1");

        private String name;

        private String code;

        Status(String name, String code){
            this.name = name;
            this.code = code;
        }

        /**
         * Searches the values linearly. A null or unknown code matches nothing and returns null.
         */
        public static Status getStatusByCode(String code){
            for (Status status:Status.values()){
                if(status.code.equals(code)){
                    return status;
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
