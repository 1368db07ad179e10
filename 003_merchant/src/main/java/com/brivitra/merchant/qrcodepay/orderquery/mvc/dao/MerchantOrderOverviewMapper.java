/*
 * Declares store-level order overview queries, and every one takes MerchantPayOrderCommonVO as its
 * filter. The store, store-user and QR-code list queries each have a Count twin with the same
 * name. The store pair also has an All variant. daochuStoreListData returns rows, and
 * daochuStoreData returns one MerchantCountOrderCommon aggregate.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantCountOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;

import java.util.List;

public interface MerchantOrderOverviewMapper {

    List<MerchantPayOrderCommon> getOrderOverviewForStoreId(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    /**
     * Returns a boxed Integer rather than an int, so a caller that unboxes the result must allow
     * for null.
     */
    Integer getOrderOverviewForStoreIdCount(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> getOrderOverviewForStoreIdAll(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    Integer getOrderOverviewForStoreIdCountAll(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> daochuStoreListData(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    MerchantCountOrderCommon daochuStoreData(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> getOrderStoreManageForStoreUserId(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    Integer getOrderStoreManageForStoreUserIdCount(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    List<MerchantPayOrderCommon> getOrderStoreManageForQRcodeId(MerchantPayOrderCommonVO merchantPayOrderCommonVO);

    Integer getOrderStoreManageForQRcodeIdCount(MerchantPayOrderCommonVO merchantPayOrderCommonVO);
}
