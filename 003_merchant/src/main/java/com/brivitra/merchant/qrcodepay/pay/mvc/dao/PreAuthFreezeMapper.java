/*
 * Declares two list queries that take the same FreezeListCondition: one returns ListDTO rows and
 * one returns FreezeExportDTO rows, so a single filter object can feed both a list and an export.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.FreezeListCondition;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeExportDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.ListDTO;

import java.util.List;

public interface PreAuthFreezeMapper {

    List<ListDTO> queryFreezeList(FreezeListCondition condition);

    List<FreezeExportDTO> queryFreezeExportList(FreezeListCondition condition);
}
