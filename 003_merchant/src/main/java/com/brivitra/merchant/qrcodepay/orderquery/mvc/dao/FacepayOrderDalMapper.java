/*
 * Declares face-pay order queries. A count, a page of list rows and an export are all filtered by
 * FacepayOrderListCondition, and the detail and goods lines of a single order are fetched by its
 * id.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.FacepayOrderListCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderExportDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderGoodsDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.FacepayOrderListDTO;

import java.util.List;

public interface FacepayOrderDalMapper {

    int countAll(FacepayOrderListCondition orderListCondition);

    List<FacepayOrderListDTO> searchByPage(FacepayOrderListCondition orderListCondition);

    /**
     * info and goodsList take the same order id, so one order's header and its goods rows come
     * from two separate calls.
     */
    FacepayOrderInfoDTO info(Long orderId);

    List<FacepayOrderGoodsDTO> goodsList(Long orderId);

    List<FacepayOrderExportDTO> export(FacepayOrderListCondition orderListCondition);
}
