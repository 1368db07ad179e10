/*
 * Pairs a list of goods ids with a single cid for a bulk category request.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.util.List;

@Data
@ApiModel
public class MultiProGoodsCategoryCommand {
    private List<Long> proIds;
    private Long cid;
}
