/*
 * Service contract for pay-channel applications. It applies a payment method for a merchant user
 * and lists a merchant's channels. It also reads terminals, either as a paged list or as one entry
 * per payment method.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto.ApplyPayChannelDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalListDto;

import java.util.List;

public interface ApplyPayService {

    public void applyPay(Long merchantUserInfoId, int paymentMethod) throws Exception;

    public List<ApplyPayChannelDto> selectPayChannel(Long merchantId) throws Exception;

    ApplyTerminalListDto selectTerminalList(Long merchantUserInfoId, Page page) throws Exception;

    ApplyTerminalDto selectTerminalInfo(Long merchantUserInfoId, Integer paymentMethod) throws Exception;
}
