/*
 * Declares two POST endpoints. One takes a public config command and returns a config result,
 * which the note ties to refreshing the WeChat JSAPI ticket. The other reports, as a Long, whether
 * a merchant belongs to the named payment channel.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.MerchantListlbfPayReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Both method paths are appended to this prefix.
 */
@RequestMapping("/qrcode-PublicConfigApplication")
public interface PublicConfigApplication {
//    公共接口刷新微信jsapi - ticket

    @RequestMapping(value = "/publicConfig", method = RequestMethod.POST)
    PublicConfigResult publicConfig(PublicConfigCommand publicConfigCommand);

    /**
     * 判断商户是否归集呗支付通道
     */
    @RequestMapping(value = "/merchantIsLBFPayChannel", method = RequestMethod.POST)
    Long merchantIsLBFPayChannel(MerchantListlbfPayReq merchantListlbfPayReq);


}
