package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 商品状态
 */
public enum GoodsStatusEnum {

    IN_NO_STOCK("售尽",0),
    SOLD_OUT("下架",1),
    PUTAWAY("上架",2),
    DELETE("删除",3);

    public String name;
    public Integer code;

    GoodsStatusEnum(String name,Integer code){
         this.name=name;
         this.code=code;
    }

    /**
     * Matches codes 0 to 3 to IN_NO_STOCK, SOLD_OUT, PUTAWAY and DELETE; a null code throws
     * NullPointerException, others IllegalStateException.
     */
    public static GoodsStatusEnum fromCode(Integer code) {
        for (GoodsStatusEnum goodsStatusEnum : GoodsStatusEnum.values()) {
            if (code.equals(goodsStatusEnum.code)) {
                return goodsStatusEnum;
            }
        }
        throw new IllegalStateException("不存在状态:  " + code);
    }



}
