/*
 * Adds two queries driven by one ApplyListCondition to the generated application mapper: one
 * returns the matching applications as OpenApplyDTO rows, and the other returns how many rows
 * match.
 */
package com.brivitra.merchant.invoice.mvc.dal.mapper;

import com.brivitra.merchant.invoice.mvc.condition.ApplyListCondition;
import com.brivitra.merchant.invoice.mvc.dao.mapper.AutoInvoiceOpenApplyMapper;
import com.brivitra.merchant.invoice.mvc.dto.OpenApplyDTO;

import java.util.List;

public interface AutoInvoiceOpenApplyDalMapper extends AutoInvoiceOpenApplyMapper {

    List<OpenApplyDTO> searchApplyList(ApplyListCondition condition);

    Integer countApplyList(ApplyListCondition condition);

}
