/*
 * Serializable Lombok bean of three nullable Long values, merchantId, status and storeUserId,
 * passed together as one condition.
 */
package com.brivitra.merchant.gasstation.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SignInStatusCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private Long status;
    private Long storeUserId;
}
