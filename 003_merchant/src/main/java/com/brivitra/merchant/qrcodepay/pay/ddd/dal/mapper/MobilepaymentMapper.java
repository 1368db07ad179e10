/*
 * Read-only MyBatis lookups that return the pay entry, pay status and pay terminal lists. A single
 * pay entry can also be fetched by its integer value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayTerminalDTO;

import java.util.List;

public interface MobilepaymentMapper {
    List<OpenPayEnterDTO> selectPayEntry();

    List<OpenPayStatusDTO> selectPayStatus();

    OpenPayEnterDTO selectPayEntryByValue(Integer value);

    List<OpenPayTerminalDTO> selectPayTerminal();
}
