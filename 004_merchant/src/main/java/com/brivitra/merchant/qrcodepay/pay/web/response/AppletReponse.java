/*
 * Response carrying appid, timestamp, nonce, prepay id and sign type; NON_NULL makes Jackson omit
 * fields left unset.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppletReponse extends Response {

    private String appid;

    private String time_stamp;

    private String nonce_str;

    private String prepay_id;

    private String sign_type;
}
