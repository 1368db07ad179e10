/*
 * Request carrying one province code on top of the inherited appid and sign.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

@Data
public class CitiesRequest extends Request {

    private String province_code;
}
