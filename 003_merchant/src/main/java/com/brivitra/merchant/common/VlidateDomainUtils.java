/*
 * Checks the invoice service host before use and throws BaseException 500001 when it is unusable.
 */
package com.brivitra.merchant.common;

import com.brivitra.commons.UrlUtils;
import com.brivitra.commons.exception.BaseException;

import org.apache.commons.lang3.StringUtils;

public class VlidateDomainUtils {

    public static void vliDateDomain(String invoiceHost) throws BaseException {
        // isEmpty short-circuits, so a null or empty host fails without any connection test.
        if (StringUtils.isEmpty(invoiceHost) || UrlUtils.testWsdlConnection(invoiceHost)==404){
            throw new BaseException("500001","发票服务运行异常,请稍后再试");

        }

    }

}
