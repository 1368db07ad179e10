/*
 * Pairs a list of per-order pay rows with one aggregate count object, so both can travel together
 * as a single value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantCountOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import lombok.Data;

import java.util.List;

@Data
public class MerchantExportData {
    List<MerchantOrderPayCommon> list;
    MerchantCountOrderPayCommon common;

    public List<MerchantOrderPayCommon> getList(){
        return list;
    }

    public MerchantCountOrderPayCommon getCommon() {
        return common;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<MerchantOrderPayCommon> list) {
        this.list = list;
    }

    public void setCommon(MerchantCountOrderPayCommon common) {
        this.common = common;
    }
}
