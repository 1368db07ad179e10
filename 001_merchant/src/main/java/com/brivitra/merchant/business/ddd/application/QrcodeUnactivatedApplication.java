/*
 * Declares one POST endpoint, qrcode-unactivate-command under the business-qrcode-unactivate base
 * path, that takes a QrcodeActivateCommand and returns nothing.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.QrcodeActivateCommand;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-qrcode-unactivate")
public interface QrcodeUnactivatedApplication {
    @RequestMapping(value = "/qrcode-unactivate-command",method = RequestMethod.POST)
    void activate(QrcodeActivateCommand qrcodeCommand);
}
