/*
 * Serializable paging condition with a page number and page size, both boxed Integers that are
 * null until set.
 */
package com.brivitra.merchant.combo.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QueryComboCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNO;
    private Integer pageSize;
}
