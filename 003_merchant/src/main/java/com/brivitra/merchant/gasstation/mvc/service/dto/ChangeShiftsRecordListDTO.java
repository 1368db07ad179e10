/*
 * Pairs one shift-change record with a paged list of records, and inherits the paging request
 * fields of PageRequest.
 */
package com.brivitra.merchant.gasstation.mvc.service.dto;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.commons.request.PageRequest;
import lombok.Data;

@Data
public class ChangeShiftsRecordListDTO extends PageRequest {

    private ChangeShiftsRecordDTO recordDTO;

    private PagingResult<ChangeShiftsRecordDTO> recordDTOList;
}
