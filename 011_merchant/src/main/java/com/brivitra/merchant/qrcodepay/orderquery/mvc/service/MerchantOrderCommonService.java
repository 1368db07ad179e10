/*
 * Declares the order-query endpoints under /qrcode-merchant-ordercommon, all mapped to POST.
 * Search, single-order info and the two store-manager queries all return a
 * MerchantPayOrderCommonVO. The lookup by order number returns a single MerchantPayOrderCommon.
 * The export returns nothing.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.BusinessExportRequest;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.GetOrderDetailOrderNumberReq;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.MerchantOrderCommonInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.MerchantOrderSearchRequest;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.StoreManagerOrderVO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/qrcode-merchant-ordercommon")
public interface MerchantOrderCommonService {
    /**
     * Search and info take different request types but return the same VO type, so callers can
     * handle both results in the same way.
     */
    @RequestMapping(value = "/order-search", method = RequestMethod.POST)
    MerchantPayOrderCommonVO orderSearch(MerchantOrderSearchRequest merchantOrderSearchDTO) throws Exception;

    @RequestMapping(value = "/order-info", method = RequestMethod.POST)
    MerchantPayOrderCommonVO orderInfo(MerchantOrderCommonInfoReq merchantOrderCommonInfoReq) throws Exception;

    /**
     * Unlike every other method here, export declares no checked exception and gives the caller no
     * result.
     */
    @RequestMapping(value = "/business-export", method = RequestMethod.POST)
    void businessExport(BusinessExportRequest exportRequest);
    @RequestMapping(value = "/getOrderDetailByOrderNumber", method = RequestMethod.POST)
    MerchantPayOrderCommon getOrderDetailByOrderNumber(GetOrderDetailOrderNumberReq getOrderDetailOrderNumberReq) throws Exception;
    /**
     * This mapping and the next take the same StoreManagerOrderVO and return the same type, so
     * only the mapped path tells them apart.
     */
    @RequestMapping(value = "/getOrderStoreManageForStoreUserId", method = RequestMethod.POST)
    MerchantPayOrderCommonVO getOrderStoreManageForStoreUserId(StoreManagerOrderVO sm) throws Exception;
    @RequestMapping(value = "/getOrderStoreManageForQRcodeId", method = RequestMethod.POST)
    MerchantPayOrderCommonVO getOrderStoreManageForQRcodeId(StoreManagerOrderVO sm)throws Exception;
}
