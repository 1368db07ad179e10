/*
 * A code and message pair; both constructors come from Lombok, and the no-arg one leaves both
 * fields null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 错误码与提示信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BaseErrorMsgDTO {

    private String code;

    private String message;
}
