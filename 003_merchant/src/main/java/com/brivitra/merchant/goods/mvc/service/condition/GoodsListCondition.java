/*
 * Serializable Lombok filter carrier holding two Long lists, categoryIds and list; either stays
 * null until set.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GoodsListCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> categoryIds;
    private List<Long> list;
}
