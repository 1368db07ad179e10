/*
 * Pairs a list of LatestOrdersList rows with the Page used to fetch them.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.LatestOrdersList;
import java.util.List;
import lombok.Data;

@Data
public class LatestOrdersListVO {
    private List<LatestOrdersList> latestOrdersList;

    private Page page;
}
