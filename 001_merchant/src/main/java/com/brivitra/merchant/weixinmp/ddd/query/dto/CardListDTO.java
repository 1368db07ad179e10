package com.brivitra.merchant.weixinmp.ddd.query.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 优惠卡券列表
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CardListDTO {

  /**
   * 优惠券ID
   */
  private Long discountCardId;
  /**
   * 卡券标题
   */
  private String title;
  /**
   * 核销方式 0:固定2维码 9:微信核销
   */
  private Byte codeType;
  /**
   * 卡券状态 0:审核中 1:通过 2:未通过
   */
  private Byte status;
  /**
   * 卡券描述
   */
  private String description;
  /**
   * 库存
   */
  private Integer totalQuantity;
  /**
   * 领卡数量
   */
  private Integer quantity;
  /**
   * 核销数量
   */
  private Integer verifyCnt;
  /**
   * 日期类型
   */
  private String dateInfo;
  /**
   * 二维码链接
   */
  private String qrcodeUrl;
  /**
   * logo
   */
  private String cardLogo;
}
