/*
 * Reports input that breaks format rules under code "300010", with a default or caller-supplied
 * message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 格式参数异常
 */
public class ParameterNotException extends BaseException {

    public ParameterNotException(){
        super("300010","输入参数不符合规范");
    }

    public ParameterNotException(String errMessage){
        super("300010",errMessage);
    }

}
