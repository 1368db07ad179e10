/*
 * Request body naming a store by store code and shop id, each limited by bean validation to 32
 * characters.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.Size;

@Data
public class StoreInfoRequest extends Request{

    @Size(min = 0, max = 32 , message = "{create_store.contact_number.size}")
    private String store_code;

    @Size(min = 0, max = 32 , message = "{create_store.contact_number.size}")
    private String shop_id;

}
