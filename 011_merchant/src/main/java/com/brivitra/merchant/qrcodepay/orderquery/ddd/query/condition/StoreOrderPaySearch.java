/*
 * Holds the filters for searching a store's pay orders on top of whatever PageRequest carries.
 * Lombok generates the accessors and an all-fields constructor.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.condition;

import com.brivitra.commons.request.PageRequest;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.PayTime;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StoreOrderPaySearch extends PageRequest {

    private Long merchantId;

    private Long storeId;

    /**
     * 订单编号
     */
    private String orderNumber;

    /**
     * 店员
     */
    private String storeStaff;

    /**
     * 收款码名称
     */
    private String qrcodeName;

    /**
     * 收款方式
     */
    private Integer payType;

    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * 支付时间范围
     */
    private PayTime payTime;

    /**
     * Leaves merchantId null, so callers that need it must call setMerchantId; the superclass is
     * built by its no-arg constructor.
     */
    public StoreOrderPaySearch(Long storeId, String orderNumber, String storeStaff, String qrcodeName, Integer payType, Integer orderStatus, PayTime payTime) {

        this.storeId = storeId;
        this.orderNumber = orderNumber;
        this.storeStaff = storeStaff;
        this.qrcodeName = qrcodeName;
        this.orderStatus = orderStatus;
        this.payType = payType;
        this.payTime = payTime;
    }
    /**
     * Needed because declaring any constructor, including the Lombok one, removes Java's implicit
     * no-arg constructor.
     */
    public StoreOrderPaySearch() {

    }

}
