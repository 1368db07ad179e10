/*
 * Result of creating a store, carrying only the shop id, which is left out of the JSON when null.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateStoreReponse extends Response {
    private String shop_id;
}
