/*
 * Adds two package-private string fields to Response; Lombok @Data gives them public accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import lombok.Data;

@Data
public class SmilePayInitializeResponse extends Response {

    String zim_id;

    String zim_init_client_data;

}
