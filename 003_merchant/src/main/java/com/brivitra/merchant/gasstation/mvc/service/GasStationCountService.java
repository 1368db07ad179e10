/*
 * Declares the read and export operations for sign-in and shift-change records. Three of them take
 * a condition object from the dao condition package and return a service-layer DTO, while the
 * export writes into a stream supplied by the caller.
 */
package com.brivitra.merchant.gasstation.mvc.service;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordExcelCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInRecordCountListCondition;
import com.brivitra.merchant.gasstation.mvc.service.dto.ChangeShiftsRecordListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInRecordCountListDTO;
import com.brivitra.merchant.gasstation.mvc.service.dto.SignInRecordTicketDTO;

import java.io.OutputStream;

public interface GasStationCountService {


    PagingResult<SignInRecordCountListDTO>  signInRecordCountList(SignInRecordCountListCondition condition);

    /**
     * Takes both the merchant id and the record id, so the ticket is looked up for that pair.
     */
    SignInRecordTicketDTO signInRecordTicket(Long merchantId, Long id);

    /**
     * Returns one DTO that holds a single record beside a paged list of records, not a bare
     * PagingResult like the sign-in count list.
     */
    ChangeShiftsRecordListDTO changeShiftsRecordList(ChangeShiftsRecordListCondition condition);

    void changeShiftsRecordExcel(ChangeShiftsRecordExcelCondition condition, OutputStream outputStream);
}
