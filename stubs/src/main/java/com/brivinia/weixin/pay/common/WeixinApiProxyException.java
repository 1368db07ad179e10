// Stand-in for the maker's weixin-pay library: a call to the WeChat Pay API that failed.
package com.brivinia.weixin.pay.common;

public class WeixinApiProxyException extends Exception {
    public WeixinApiProxyException(String message) {
        super(message);
    }

    public WeixinApiProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}
