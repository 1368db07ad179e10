/*
 * Data-access contract for face-payment orders: it counts and pages orders by a shared filter
 * condition, loads one order's detail and its goods lines by id, and lists rows for export.
 */
package com.brivitra.merchant.facepay.mvc.dao;

import com.brivitra.merchant.facepay.mvc.service.condition.FacepayOrderListCondition;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderExportDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderGoodsDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderListDTO;

import java.util.List;

public interface FacepayOrderDalMapper {

    /**
     * Takes the same condition as searchByPage, so the two calls can give a total and one page of
     * rows.
     */
    int countAll(FacepayOrderListCondition condition);

    List<FacepayOrderListDTO> searchByPage(FacepayOrderListCondition condition);

    FacepayOrderInfoDTO info(Long id);

    /**
     * Returns the goods lines of the order with this id.
     */
    List<FacepayOrderGoodsDTO> goodsList(Long id);

    List<FacepayOrderExportDTO> export(FacepayOrderListCondition condition);
}
