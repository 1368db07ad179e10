/*
 * Carries an error code and an error message for POS device calls as plain strings.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * POS接口的错误码与错误信息（成功时为空）
 */
@Data
public class PosDeviceErrorResponse {

    private String code;
    private String errorMsg;
}
