/*
 * Holds one constant path string for the WeChat certificate location, set to a drive root.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 *  微信所需证书
 */
public class CertificateUrl {
    public static  final String WX_CERTIFICATE_URL = "D:\\";

}
