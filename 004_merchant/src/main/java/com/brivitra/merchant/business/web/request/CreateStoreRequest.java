/*
 * Store-creation request with shop name, store code, contact number, province and city codes and
 * address, plus the inherited appid and sign.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

@Data
public class CreateStoreRequest extends Request {

    private String shop_name;

    private String store_code;

    private String contact_number;

    private String province_code;

    private String city_code;

    private String address;
}
