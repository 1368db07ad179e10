/*
 * MyBatis mapper with paired merchant and manager queries; each pair shares one condition type,
 * returning a single count for OrderCountCondition or line rows for OrderCountLineCondition.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderCountLineCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountLineDTO;

import java.util.List;

public interface IndexQueryDalMapper {

    /**
     * With one unannotated parameter, MyBatis lets the statement name the condition's properties
     * directly.
     */
    OrderCountDTO merchantOrderCount(OrderCountCondition orderCountCondition);

    OrderCountDTO managerOrderCount(OrderCountCondition orderCountCondition);

    List<OrderCountLineDTO> merchantOrderCountLine(OrderCountLineCondition orderCountLineCondition);

    List<OrderCountLineDTO> managerOrderCountLin(OrderCountLineCondition orderCountLineCondition);
}
