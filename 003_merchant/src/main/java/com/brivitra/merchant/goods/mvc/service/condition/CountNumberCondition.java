/*
 * Lombok @Data holds a number string, merNum and a notInIds list of Long values.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import java.util.List;

import lombok.Data;

/**
 * 按编号统计数量的条件
 */
@Data
public class CountNumberCondition {
	private String number;
	private String merNum;
	private List<Long> notInIds;
}
