/*
 * Declares the inner payment operations. ctb takes its own command. tpPreCTB and tpCTB both take
 * InnerPayTpPreCTBCommand, and tpCTB returns the same InnerPayCTBResult type as ctb.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.InnerPayCTBCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.InnerPayTpPreCTBCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InnerPayCTBResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.InnerPayTpPreCTBResult;

public interface InnerPayService {

    InnerPayCTBResult ctb(InnerPayCTBCommand innerPayCTBCommand);

    InnerPayTpPreCTBResult tpPreCTB(InnerPayTpPreCTBCommand tpPreCTBCommand);

    InnerPayCTBResult tpCTB(InnerPayTpPreCTBCommand tpPreCTBCommand);
}
