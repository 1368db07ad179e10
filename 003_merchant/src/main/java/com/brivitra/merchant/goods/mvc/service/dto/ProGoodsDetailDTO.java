/*
 * Carries one goods item's detail: category, terminal, name, images, price and crossPrice,
 * discount switches with level discounts, its SKU list, puton flag, type and merNum.
 * @Accessors(chain = true) makes each setter return this instance, so several fields can be set in
 * one chained expression. name, price and puton carry @NotNull, which a bean validator enforces
 * only when it validates the object.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import com.brivitra.merchant.goods.mvc.service.command.LevelProDiscount;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 商品详情DTO
 */
@Data
@ApiModel
@Accessors(chain = true)
public class ProGoodsDetailDTO {



	@ApiModelProperty(value = "商品ID")
	private Long id;

	@ApiModelProperty(value = "类目ID")
	private Long proCategoryId;

	@ApiModelProperty(value = "支持终端，1：微信自助机 2：商米双屏机")
	private Integer terminal;

	@ApiModelProperty(value = "商品名称,新增时有值")
	@NotNull(message = "名称不能为空")
	private String name;

	@ApiModelProperty(value = "商品图片，多个图片逗号隔开")
	private String imageUrl;

	@ApiModelProperty(required = true, value = "价格")
	@NotNull(message = "价格不能为空")
	private BigDecimal price;

	@ApiModelProperty(value = "划价")
	private BigDecimal crossPrice;

	@ApiModelProperty(value = "设置商品会员折扣开关（即会员等级折扣)：0关 1开")
	private Integer mbrDiscountSwitch;

	@ApiModelProperty(value = "设置会员折扣和消费折扣同享开关：0关 1开")
	private Integer discountSharedSwitch;

	@ApiModelProperty(value = "商品会员等级折扣列表,折扣开关开时这个才有值")
	private List<LevelProDiscount> levelProDiscounts;

	@ApiModelProperty(value = "SKU集合")
	private List<ProGoodsSkuDetailDTO> skus;

	@ApiModelProperty(value = "立即上架 0不上 1上架; 默认不上架")
	@NotNull(message = "立即上架 0不上 1上架")
	private Integer puton = 0;

	@ApiModelProperty(value = "商品类型字段：1：普通商品 2：次卡商品 3：套餐商品")
	private Integer type;

	private String merNum;

}
