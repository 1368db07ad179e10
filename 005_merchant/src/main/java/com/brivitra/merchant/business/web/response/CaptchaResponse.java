/*
 * Captcha response that pairs a check token with a base64 image; Lombok generates the accessors.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class CaptchaResponse {
    /**
     * 验证码校验token
     */
    private String captchaToken;
    /**
     * base64图片
     */
    private String captchaImage;
}
