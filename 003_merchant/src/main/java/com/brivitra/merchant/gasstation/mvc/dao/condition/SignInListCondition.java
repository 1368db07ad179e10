/*
 * Serializable Lombok bean whose only filter value is a nullable Long merchantId.
 */
package com.brivitra.merchant.gasstation.mvc.dao.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SignInListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
}
