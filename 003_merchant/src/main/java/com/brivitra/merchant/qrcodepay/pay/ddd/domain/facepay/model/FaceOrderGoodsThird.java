package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * wxPayFace 上传传过来的商品数据
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FaceOrderGoodsThird {
	/**
	 * 商品名称
	 */
	private String goods_name;
	/**
	 * 商品单位
	 */
	private String attributes;
	/**
	 * 商品价格
	 */
	private BigDecimal price;
	/**
	 * 商品原价
	 */
	private BigDecimal original_price;
	/**
	 * 商品数量
	 */
	private Double goods_count;
	/**
	 * 总价
	 */
	private BigDecimal total_price;
	/**
	 * 总原价
	 */
	private BigDecimal total_original_price;
	/**
	 * 商品简码
	 */
	private String bar_code;
	/**
	 * 商品编码
	 */
	private String code;

}
