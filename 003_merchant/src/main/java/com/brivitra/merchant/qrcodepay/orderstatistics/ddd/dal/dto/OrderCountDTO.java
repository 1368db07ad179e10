package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @desc:流水概况
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class OrderCountDTO {
	/**
	 * 交易次数（折线图y轴）
	 */
    private   Integer   count;
	/**
	 * 交易金额（折线图Y轴）
	 */
    private   Double    amount;
	/**
	 * 交易金额
	 */
    private   Double    moneySum;
	/**
	 * 交易次数
	 */
    private   Integer   frequency;
	/**
	 * 交易金额（上期）
	 */
    private   Double    moneySumFormerly;
	/**
	 *交易次数（上期）
	 */
    private   Integer   frequencyFormerly;

}
