/*
 * Sign-in list request with only inherited paging fields, which the generated equals and hashCode
 * ignore.
 */
package com.brivitra.merchant.gasstation.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SignInListRequest extends PageRequest {
}
