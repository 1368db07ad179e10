/*
 * Request body carrying goods type ids in their new order.
 */
package com.brivitra.merchant.orderonline.web.request;

import java.util.List;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 菜品分类排序表单
 */
@Data
public class GoodsTypeSortForm {

    /**
     * Only null is rejected, so an empty list passes.
     */
    @NotNull(message = "菜品分类id不能为空")
    private List<Long> idList;
}
