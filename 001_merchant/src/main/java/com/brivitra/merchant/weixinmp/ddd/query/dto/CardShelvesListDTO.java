package com.brivitra.merchant.weixinmp.ddd.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>会员卡dto</p>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CardShelvesListDTO {
    /**
     * 主键id
     */
    private Long id;
    /**
     * 优惠券标题
     */
    private String title;
    /**
     * 优惠券赠品
     */
    private String gift;
    /**
     * 优惠详情
     */
    private String dealDetail;
    /**
     * 最小消费金额
     */
    private Integer leastCost;
    /**
     * 优惠券金额
     */
    private Integer reduceCost;
    /**
     * 优惠券折扣
     */
    private Integer discount;
    /**
     * 使用须知
     */
    private String defaultDetail;
    /**
     * 核销方式  0=固定2维码，9=微信核销
     */
    private Byte codeType;
    /**
     * 日期类型 DATE_TYPE_FIX_TIME_RANGE:固定使用时间段;DATE_TYPE_FIX_TERM:固定领取后有限时间内有效
     */
    private String dateType;
    /**
     * 开始时间
     */
    private Integer beginTimestamp;
    /**
     * 结束时间
     */
    private Integer endTimestamp;
    /**
     * 固定时长
     */
    private Integer fixedTerm;
    /**
     * 开始时长
     */
    private Integer fixedBeginTerm;
}
