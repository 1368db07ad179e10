/*
 * Declares the HTTP contract for manager-side order work: searching orders, fetching one order's
 * info, saving an order note and fetching a store order's detail by order number. Each path sits
 * under the class-level prefix and accepts only POST. MerchantManagerOrderCommonServiceClient
 * extends this interface, so Feign builds its calls to merchant-qrcodepay from these mappings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.command.MerchantPayOrderNoteVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.ManagerOrderSearchReq;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.OrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.StoreGetOrderDetailReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/qrcodepay-merchant-managerorder-service")
public interface MerchantManagerOrderCommonService {


    /**
     * Full path is /qrcodepay-merchant-managerorder-service/manager-order-search; Feign sends the
     * unannotated request object as the POST body.
     */
    @RequestMapping(value = "/manager-order-search",method = RequestMethod.POST)
    MerchantPayOrderCommonVO managerOrderSearch(ManagerOrderSearchReq managerOrderSearchReq)throws Exception;

    @RequestMapping(value = "/order-info",method = RequestMethod.POST)
    MerchantPayOrderCommonVO orderInfo(OrderInfoReq orderInfoReq) throws Exception;

    /**
     * Returns nothing, so a caller learns of a failure only through the thrown exception.
     */
    @RequestMapping(value = "/save-order-note",method = RequestMethod.POST)
    void saveOrderNote(MerchantPayOrderNoteVO merchantPayOrderNoteVO) throws Exception;

    /**
     * Returns a single MerchantPayOrderCommon rather than the VO type returned by the other two
     * lookups.
     */
    @RequestMapping(value = "/store-getorder-detail-byordernumber",method = RequestMethod.POST)
    MerchantPayOrderCommon storeGetOrderDetailByOrderNumber(StoreGetOrderDetailReq storeGetOrderDetail) throws  Exception;
}
