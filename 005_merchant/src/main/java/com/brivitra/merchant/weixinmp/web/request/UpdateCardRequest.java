/*
 * Carries the fields for updating a card coupon and is checked with Bean Validation: id, codeType,
 * logoUrl, color, notice and description must be non-null, and the three required strings also
 * have length bounds. Each failure message is resolved from a key such as {logoUrl.size}. Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.weixinmp.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class UpdateCardRequest {

    @NotNull(message = "{id.null}")
    private Long id;
    /**
     * 编码方式
     */
    @NotNull(message = "{codeType.null}")
    private Byte codeType;
    /**
     * 每人可领券的数量限制,用于指定用户每人可以领取的次数
     */
    private Integer getLimit;
    /**
     * 卡券的商户logo
     */
    @NotNull(message = "{logoUrl.null}")
    @Size(message = "{logoUrl.size}", max = 256, min = 5)
    private String logoUrl;
    /**
     * 条形码编码类型
     */
    private String  baseCodeType;
    /**
     * 券颜色
     */
    @NotNull(message = "{color.null}")
    private String color;
    /**
     * 卡券使用提醒
     */
    @NotNull(message = "{notice.null}")
    @Size(message = "{notice.size}", max = 16, min = 1)
    private String notice;
    /**
     * 卡券使用说明
     */
    @NotNull(message = "{description.null}")
    @Size(message = "{description.size}", max = 1024, min = 1)
    private String description;

    /**
     * From here to the end no field is annotated, so validation accepts null or any value for
     * them.
     */
    private String dateType;

    private Integer  beginTimestamp;

    private Integer  endTimestamp;

    private Byte canShare;

    private Byte canGiveFriend;
    /**
     * 客服电话
     */
    private String servicePhone;
    /**
     * 自定义跳转的URL
     */
    private String customUrl;
    /**
     * 自定义url副标题
     */
    private String customUrlSubTitle;
    /**
     * 自定义URL链接名称
     */
    private String customUrlName;

}
