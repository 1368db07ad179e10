/*
 * Entity for one goods line of a face order, holding name, attributes, unit and total prices,
 * quantity, barcode, serial and timestamps; Lombok generates accessors, a no-argument constructor
 * and an all-field constructor whose parameters follow the field order below.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FaceOrderGoodsId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
* face_order 对应的商品
*/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FaceOrderGoods extends Entity<FaceOrderGoodsId> {

	/**
	 * Plain id of the owning face order, not a reference to its entity.
	 */
	private Long faceOrderId;
	private String goodsName;
	private String attributes;
	private BigDecimal originalPrice;
	private BigDecimal price;
	private Double goodsCount;
	private BigDecimal goodsTotalPrice;
	private BigDecimal goodsTotalOriginalPrice;
	private String barCode;
	private String serial;
	private Date createTime;
	private Date updateTime;

}
