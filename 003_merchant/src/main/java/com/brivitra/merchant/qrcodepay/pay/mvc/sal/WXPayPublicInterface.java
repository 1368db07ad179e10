/*
 * startPay turns a WeixinPay request into a PayReturnSign and may throw any exception. getToken
 * turns a code into a WeixinToken. Both work under the given ISV settings.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal;

import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.PayReturnSign;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinPay;

public interface WXPayPublicInterface {
    PayReturnSign startPay(WeixinPay weixinPay, MerchantWXIsvCommon isvcomm) throws Exception;

    WeixinToken getToken(String code, MerchantWXIsvCommon isvcomm);
}
