/*
 * Pre-authorisation operations as the caller sees them: freeze, unfreeze, pay and refresh match
 * PreAuthPay one for one in argument and result types, and this contract adds notes, detail by id,
 * a paged list and an export on top.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.FreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.ListCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.PayCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.SaveNoteCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.UnFreezeCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.FreezeDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.ListDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.UnFreezeDTO;
import com.brivitra.microservice.common.PageResponse;
import java.io.OutputStream;

/**
 * 预授权：冻结、解冻、转支付、备注、详情、刷新、列表与导出
 */
public interface PreAuthService {

    FreezeDTO freeze(FreezeCommand freezeCommand);

    UnFreezeDTO unfreeze(UnFreezeCommand unFreezeCommand);

    PayDTO pay(PayCommand payCommand);

    void saveNote(SaveNoteCommand saveNoteCommand);

    InfoDTO info(Long id);

    InfoDTO refresh(RefreshCommand refreshCommand);

    PageResponse<ListDTO> list(ListCommand listCommand);

    /**
     * Takes the same ListCommand as list, so one set of filters can drive both the page and the
     * export; output goes to the given stream instead of a return value.
     */
    void export(ListCommand listCommand, OutputStream out);
}
