/*
 * Filter carrier with merchantNum and paging as boxed Integers pageNO and pageSize, which stay
 * null when unset.
 */
package com.brivitra.merchant.invoice.mvc.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApplyListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String merchantNum;
    private Integer pageNO;
    private Integer pageSize;
}
