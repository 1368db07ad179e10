/*
 * Response holding app, partner, merchant and store identifiers, with Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import lombok.Data;

@Data
public class GetMerchantInfoResponse extends Response {

    private String app_id;
    private String partner_id;
    private String merchant_id;
    private String store_code;
}
