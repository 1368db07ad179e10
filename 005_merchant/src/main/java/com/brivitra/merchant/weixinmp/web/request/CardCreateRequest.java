/*
 * Carries the fields a client sends to create a card coupon: stock, display text, colour, validity
 * period and sharing and link options. Bean Validation annotations set which fields are required
 * and their bounds, and the message keys in braces are looked up in a message bundle when
 * validation runs.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.weixinmp.ddd.application.command.CreateCardCommand;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class CardCreateRequest {

    /**
     * No constraint, so id may be null.
     */
    private Long id;
    /**
     * 领取方式
     */
    @NotNull(message = "{codeType.null}")
    private Byte codeType;
    /**
     * 使用门槛（条件）字段
     */
    @Size(message = "{dealDetail.size}",min=0,max = 300)
    private String dealDetail;
    /**
     * 消费金额字段(单位：分)
     */
    private Integer leastCost;
    /**
     * 减免金额字段
     */
    private Integer reduceCost;
    /**
     * 折扣
     */
    private Integer discount;
    /**
     * 礼品名称
     */
    @Size(message = "{gift.size}",min=0,max = 300)
    private String gift;
    /**
     * 优惠详情
     */
    @Size(message = "{defaultDetail.size}",min=0,max = 300)
    private String defaultDetail;
    /**
     * 卡券库存的数量，上限为 100000000
     */
    @NotNull(message = "{quantity.null}")
    @DecimalMin(message = "{quantity.decimalMin}", value ="0" )
    @DecimalMax(message = "{quantity.decimalMax}", value = "100000000")
    private Integer quantity;
    /**
     * 每人可领券的数量限制
     */
    private Integer getLimit;
    /**
     * 卡券的商户 logo 图片链接
     * 必填字段
     */
    @NotNull(message = "{logoUrl.null}")
    @Size(message = "{logoUrl.size}",min=5,max = 256)
    private String logoUrl;
    /**
     * 券类型
     */
    private String baseCodeType;
    /**
     * 商户名字
     * 必填字段
     */
    @NotNull(message = "{brandName.null}")
    @Size(message = "{brandName.size}",min=1,max = 24)
    private String brandName;
    /**
     * 卡券名
     * 必填字段
     */
    @NotNull(message = "{title.null}")
    @Size(message = "{title.size}",min=1,max = 18)
    private String title;
    /**
     * 券颜色
     * 必填字段
     */
    @NotNull(message = "{color.null}")
    private String color;
    /**
     * 卡券使用提醒，字数上限为 16 个字。
     * 必填字段
     */
    @NotNull(message = "{notice.null}")
    @Size(message = "{notice.size}",min=1,max = 16)
    private String notice;
    /**
     * 使用须知
     * 必填字段
     */
    @NotNull(message = "{description.null}")
    @Size(message = "{description.size}",min=1,max = 300)
    private String description;
    /**
     * 使用日期，有效期的信息。
     */
    private String dateType;
    /**
     * These validity values carry no annotations, so nothing here checks them against dateType or
     * against each other.
     */
    private Integer beginTimestamp;
    private Integer endTimestamp;
    private Integer fixedTerm;
    private Integer fixedBeginTerm;

    private List<CreateCardCommand.TimeInfoList> timeInfoLists;

    /**
     * Free-form and unvalidated: any length or null is accepted.
     */
    private String businessService;
    /**
     * 是否可与其他优惠同时使用。
     */
    @NotNull(message = "{canUseWithOtherDiscount.null}")
    private Byte canUseWithOtherDiscount;
    /**
     * 卡券是否可分享。
     */
    private Byte canShare;
    /**
     * 卡券是否可转赠。
     */
    private Byte canGiveFriend;
    /**
     * 客服电话。
     */
    @Size(message = "{servicePhone.size}",min=0,max = 15)
    private String servicePhone;
    /**
     * 自定义跳转的URL。
     */
    @Size(message = "{customUrl.size}",min=0,max = 256)
    private String customUrl;
    /**
     * 自定义跳转入口的左侧名称。
     */
    @Size(message = "{customUrlSubTitle.size}",min=0,max = 6)
    private String customUrlSubTitle;
    /**
     * 自定义跳转入口名字。
     */
    @Size(message = "{customUrlName.size}",min=0,max = 5)
    private String customUrlName;
}
