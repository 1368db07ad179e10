/*
 * Handles a scanned card-claim flow in two steps. /entry wraps encrypt_code in URL-safe Base64,
 * builds a callback URL to the merchant's pay-auth path carrying merchantId, encrypt_code and
 * card_id, and forwards to the ISV authorization redirect with that callback as redirectUrl. The
 * root handler takes an auth code plus those values, turns encrypt_code back to plain text, and
 * has CardConsumerApplication fill the write-off view. The two handlers apply inverse Base64
 * transforms to encrypt_code.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.brivitra.merchant.weixinmp.ddd.application.CardConsumerApplication;
import com.brivitra.merchant.weixinmp.ddd.application.command.CardCustomeizeReadyCommand;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UriUtils;

/**
 * 卡券领取/核销合并的领取页面
 */
@Controller
@RequestMapping("/card/consumer")
public class WxCardConsumerController {

    /**
     * This is empty by default, in which case the callback URL below starts with the bare path and
     * is relative.
     */
    @Value("${merchant.web.domain:}")
    private String merchantDomain;

    @Value("${wx.public.appId:}")
    private String thirdPartyComponentAppid;

    @Autowired
    private CardConsumerApplication cardConsumerApplication;

    /**
     * 定制商户的门店会员领取卡券-扫码进入
     */
    @RequestMapping(value = "/entry")
    public ModelAndView cardCustomizeConsumerEntry(@RequestParam Long merchantId,
                                                   @RequestParam String encrypt_code,
                                                   @RequestParam(defaultValue = "") String card_id) {
        try {
            // For example, "abc" becomes "YWJj". The URL-safe alphabet uses - and _ instead of +
            // and / but keeps = padding, and since UTF-8 is always available in the JVM this catch
            // is not reached.
            encrypt_code = Base64.getUrlEncoder().encodeToString(encrypt_code.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder callbackUrl = new StringBuilder(merchantDomain);
        // The parameters are appended as they are, with card_id empty when absent; the whole
        // callback is percent-encoded once below when it becomes redirectUrl.
        callbackUrl.append("/api/wx-pay/auth")
                .append("?merchantId=").append(merchantId)
                .append("&encrypt_code=").append(encrypt_code)
                .append("&card_id=").append(card_id)
                .append("&browser=").append("wxcard");
        // The forward: prefix makes Spring MVC dispatch to the redirect handler inside the server
        // rather than sending a redirect to the browser.
        StringBuilder strUrl = new StringBuilder("forward:");
        try {
            strUrl
                    .append("/api/redirect/isv-wx-auth")
                    .append("?merchantId=").append(merchantId)
                    .append("&redirectUrl=")
                    .append(UriUtils.encode(callbackUrl.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ModelAndView(strUrl.toString());
    }


    /**
     * 领取定制卡券
     */
    @RequestMapping(value = "/")
    public ModelAndView cardCustomeize(
            @RequestParam String code,
            @RequestParam(defaultValue = "") String appid,
            @RequestParam String encrypt_code,
            @RequestParam String card_id,
            @RequestParam Long merchantId
    ) {
        try {
            // This reverses the /entry encoding; input that is not valid Base64 throws
            // IllegalArgumentException, which this catch does not handle.
            encrypt_code = new String(Base64.getUrlDecoder().decode(encrypt_code.getBytes("utf-8")), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CardCustomeizeReadyCommand command = new CardCustomeizeReadyCommand(code, appid, encrypt_code, card_id, merchantId);

        ModelAndView modelAndView = new ModelAndView("wxcard-write-off-custom");

        // The application fills the model from the command; merchantId and encryptCode are added
        // after it, so they replace any entries of the same name it set.
        cardConsumerApplication.cardCustomeizeReady(command, modelAndView);

        modelAndView.addObject("merchantId", merchantId);
        modelAndView.addObject("encryptCode", encrypt_code);

        return modelAndView;
    }

}
