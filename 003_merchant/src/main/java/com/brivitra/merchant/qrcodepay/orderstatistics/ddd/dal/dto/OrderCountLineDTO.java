package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * @desc:流水概况
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class OrderCountLineDTO {

	/**
	 * 初始化数据时间 年月日时分秒
	 */
    private   Date    initializeTime;
		
	/**
	 * 交易次数
	 * 值是累积的
	 */
    private Integer   frequency;
	/**
	 * 交易金额
	 */
    private Double    moneySum;
}
