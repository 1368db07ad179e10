/*
 * Returns the openid of a created user. NON_NULL omits openid from the JSON when it is null.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateUserResponse extends Response {

    private String openid;
}
