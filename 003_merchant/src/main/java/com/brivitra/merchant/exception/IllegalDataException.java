/*
 * Signals bad data with code 080000 and a message asking users to contact the platform.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class IllegalDataException extends BaseException {

    public IllegalDataException() {
        super("080000", "数据错误, 请联系平台进行处理");
    }
}
