/*
 * Reports missing service-provider information, using code 000007 and a fixed message.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class WXIsvNotExistsException extends BaseException {

    public WXIsvNotExistsException() {
        super("000007", "服务商信息不存在");
    }

}
