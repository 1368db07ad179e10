/*
 * Service-level view of face-payment orders: a paged list built from a filter condition, one
 * order's detail by id, and unpaged rows for export.
 */
package com.brivitra.merchant.facepay.mvc.service;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.facepay.mvc.service.condition.FacepayOrderListCondition;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderExportDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderInfoDTO;
import com.brivitra.merchant.facepay.mvc.service.dto.FacepayOrderListDTO;

import java.util.List;

public interface FacepayOrderService {

    /**
     * Returns the matches as a PagingResult rather than as a bare list.
     */
    PagingResult<FacepayOrderListDTO> queryList(FacepayOrderListCondition condition);

    FacepayOrderInfoDTO info(Long id);

    List<FacepayOrderExportDTO> export(FacepayOrderListCondition condition);
}
