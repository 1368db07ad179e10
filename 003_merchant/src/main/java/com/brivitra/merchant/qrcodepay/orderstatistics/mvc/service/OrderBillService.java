/*
 * Declares one operation that returns a download link for an app user's order statement for a
 * given day.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service;

import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;

public interface OrderBillService {
    public String billDownload (String date,OpenApplicationUserInfoDTO openApplicationUserInfoDTO);
}
