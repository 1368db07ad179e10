/*
 * Groups what a store export needs into one object: application records, per-order pay rows and a
 * single aggregate count record. Each is held exactly as set, without copying or checks.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantCountOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class StoreExportData {

    private List<MerchantApplicationCommon> merchantApplicationCommons;
    private List<MerchantOrderPayCommon> list;
    /**
     * Package-private unlike its siblings, so code in this package can read it without the getter.
     */
    MerchantCountOrderPayCommon common;

    public List<MerchantApplicationCommon> getMerchantApplicationCommons() {
        return merchantApplicationCommons;
    }

    public List<MerchantOrderPayCommon> getList() {
        return list;
    }

    public MerchantCountOrderPayCommon getCommon() {
        return common;
    }

    public void setMerchantApplicationCommons(List<MerchantApplicationCommon> merchantApplicationCommons) {
        this.merchantApplicationCommons = merchantApplicationCommons;
    }

    public void setList(List<MerchantOrderPayCommon> list) {
        this.list = list;
    }

    public void setCommon(MerchantCountOrderPayCommon common) {
        this.common = common;
    }
}
