/*
 * Holds one member card's display settings together with the coupon entries listed under it;
 * Lombok generates accessors, equality and toString, and Jackson leaves out null fields when
 * serializing.
 */
package com.brivitra.merchant.weixinmp.ddd.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * <p>会员卡dto</p>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CardShelvesDTO {

    /**
     * 主键id
     */
    private Long id;
    /**
     * 会员卡背景地址
     */
    private String backgroundImg;
    /**
     * logo地址
     */
    private String publicLogo;
    /**
     * 预览地址
     */
    private String previewUrl;
    /**
     * 公众号名称
     */
    private String publicName;
    /**
     * 领取说明
     */
    private String announcement;
    /**
     * 同步卡券Id
     */
    private String discountCardId;

    /**
     * Coupon entries shown on this card; when null the field is omitted from JSON, and its
     * contents count toward equals and hashCode.
     */
    private List<CardShelvesListDTO> cardShelvesList;
}
