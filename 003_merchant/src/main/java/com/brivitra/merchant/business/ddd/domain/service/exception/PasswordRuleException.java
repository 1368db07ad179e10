/*
 * Password-rule violation (6-16 letters plus digits) reported with code 000002, the same code
 * PasswordErrorException's default form uses.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 密码规则异常
 */
@SuppressWarnings("serial")
public class PasswordRuleException extends BaseException {

    public PasswordRuleException() {
        super("000002", "密码必须是6-16位字母+数字组合!");
    }
}
