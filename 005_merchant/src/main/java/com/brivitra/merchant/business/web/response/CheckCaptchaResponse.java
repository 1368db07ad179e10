/*
 * Captcha check result holding one string; Lombok generates the accessors.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class CheckCaptchaResponse {
    private String sig;
}
