/*
 * Filter carrier with merNum, name and pid, the same fields as UpdateProGoodsCategoryCommand minus
 * id.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ProGoodsCategoryCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String merNum;
    private String name;
    private Long pid;
}
