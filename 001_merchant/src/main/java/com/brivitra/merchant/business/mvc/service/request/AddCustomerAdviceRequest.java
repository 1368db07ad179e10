/*
 * Binds a user ID to the advice content. Lombok generates the accessors, equals, hashCode and both
 * constructors.
 */
package com.brivitra.merchant.business.mvc.service.request;

import com.brivitra.merchant.business.mvc.service.command.CustomerAdviceCommon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddCustomerAdviceRequest {
    private Long userId;
    private CustomerAdviceCommon customerAdviceCommon;
}
