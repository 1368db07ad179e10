/*
 * Holds the invoice service's host, the app id and secret used in SDK calls, and an open API
 * domain, all injected from Spring properties and defaulting to empty strings when unset. It also
 * checks that the invoice host is usable before a call is made.
 */
package com.brivitra.merchant.invoice.ddd.config;

import com.brivitra.commons.UrlUtils;
import com.brivitra.commons.exception.BaseException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SystemConfigParam {

    @Value("${invoice.api.domain:}")
    public String invoiceApi;

    @Value("${poly.pay.customer.appid:}")
    public String polyAppId;

    @Value("${poly.pay.customer.secret:}")
    public String polyAppSecret;

    @Value("${open.api.domain:}")
    public String openApi;

    /**
     * 检验域名是否正常
     */
    public void vliDateDomain(String invoiceHost) throws BaseException {
        // An empty host fails at once without testing the connection. Only a 404 from the
        // connection test counts as down; other results pass.
        if (StringUtils.isEmpty(invoiceHost) || UrlUtils.testWsdlConnection(invoiceHost) == 404){
            throw new BaseException("321","发票服务运行异常,请稍后再试");
        }
    }
    
}
