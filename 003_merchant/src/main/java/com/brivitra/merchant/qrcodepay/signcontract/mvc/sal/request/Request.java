package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request;

/**
 * Each request names the class its reply maps to and the URL it targets.
 */
public interface Request<T> {

    /**
     * @description 获取服务器响应数据的类型
     **/
    Class<T> getResponseClass();

    /**
     * @description 获取接口URL
     **/
    String getServerUrl();

}
