// Stand-in for the maker's weixin-pay library: posts a request to a WeChat Pay API URL; the API is the
// in-process one of WeixinPayService, chosen by the URL's path.
package com.brivinia.weixin.pay.common;

import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.protocol.DownloadbillReq;
import com.brivinia.weixin.pay.protocol.GetsignkeyReq;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.OrderqueryReq;
import com.brivinia.weixin.pay.protocol.RefundQueryReq;
import com.brivinia.weixin.pay.protocol.RefundReq;
import com.brivinia.weixin.pay.protocol.UnifiedorderReq;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class WeixinApiProxy {

    private final Configuration configuration;

    public WeixinApiProxy(Configuration configuration) {
        this.configuration = configuration;
    }

    private WeixinPayService api() throws WeixinApiProxyException {
        try {
            return WeixinPayService.getInstance(configuration);
        } catch (GeneralSecurityException | IOException e) {
            throw new WeixinApiProxyException(e.getMessage(), e);
        }
    }

    public <T> T post(String url, Object req, Class<T> type) throws WeixinApiProxyException {
        WeixinPayService api = api();
        String path = url.replaceFirst("^https?://[^/]+", "").replaceFirst("^/sandboxnew", "");
        Object resp;
        switch (path) {
            case "/pay/getsignkey":
                resp = api.getsignkey((GetsignkeyReq) req);
                break;
            case "/pay/micropay":
                resp = api.micropay((MicropayReq) req);
                break;
            case "/pay/orderquery":
                resp = api.orderquery((OrderqueryReq) req);
                break;
            case "/pay/unifiedorder":
                resp = api.unifiedorder((UnifiedorderReq) req);
                break;
            case "/secapi/pay/refund":
            case "/pay/refund":
                resp = api.refund((RefundReq) req);
                break;
            case "/pay/refundquery":
                resp = api.refundquery((RefundQueryReq) req, null);
                break;
            default:
                throw new WeixinApiProxyException("no such API: " + url);
        }
        return type.cast(resp);
    }

    /** An API answered in text (the bill download). */
    public String post(String url, DownloadbillReq req) throws WeixinApiProxyException {
        if (!url.endsWith("/pay/downloadbill")) {
            throw new WeixinApiProxyException("no such API: " + url);
        }
        return api().downloadbill(req);
    }
}
