package com.brivitra.merchant.weixinmp.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * Desc: 卡券信息，序列化时忽略null字段。
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class CardInfoDTO {

	/**
	 * Null fields are left out of the JSON. The exception is note, which starts as an empty string
	 * and is written unless it is set to null.
	 */
	private String timeLimit;
	/**
	 * 会员卡编号
	 */
	private String discountNumber;
	/**
	 * 券名
	 */
	private String title;
	/**
	 * 券图片url
	 */
	private String logoUrl;
	/**
	 * 是否支持微信核销
	 */
	private Byte canConsume;
	/**
	 * 用户卡状态 NORMAL(正常) DELETE(删除) UNAUTHORIZED(授权失效)
	 */
	private String userCardStatus;
	/**
	 * 生效时间yyyy-MM-dd HH:mm:ss
	 */
	private String beginTime;
	/**
	 * 过期时间yyyy-MM-dd HH:mm:ss
	 */
	private String endTime;
	/**
	 * 撤销时间yyyy-MM-dd HH:mm:ss
	 */
	private String cancelTime;
	/**
	 * 时间段json
	 */
	private String timeLists;
	/**
	 * 注意事项
	 */
	private String note = "";
	/**
	 * 能否跟其他优惠者同时使用 0不能 1能
	 */
	private Byte canUseWithOtherDiscount;
	/**
	 * 使用说明
	 */
	private String dealDetail;
	/**
	 * 代金券
	 */
	private Integer leastCost;
	/**
	 * Used together with leastCost for vouchers; it is omitted when null.
	 */
	private Integer reduceCost;
	/**
	 * 折扣券
	 */
	private Integer discount;
	/**
	 * 赠送券 赠送券对应的ID
	 */
	private String gift;
	/**
	 * 体验券对应的字段 兑换地点
	 */
	private String defaultDetail;
	/**
	 * 卡券描述信息
	 */
	private String description;
	/**
	 * 券code类型 0不显示 1显示CODE 2显示二维码
	 */
	private Byte codeType;

}
