/*
 * Groups several ReorderProGoodsCategoryCommand entries with one merNum into a single reorder
 * request.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;

import java.util.List;

@Data
public class MutiReorderProGoodsCategoryCommand {
    private List<ReorderProGoodsCategoryCommand> resortProGoodsCategorys;
    private String merNum;
}
