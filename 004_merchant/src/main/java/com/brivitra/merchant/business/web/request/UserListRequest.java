/*
 * User list request carrying store code and shop id, without the length checks of the store info
 * request.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserListRequest extends Request {

    private String store_code;

    private String shop_id;
}
