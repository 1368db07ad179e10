/*
 * Holds one row of a coupon list: its id, display fields, status, stock and redemption counts, and
 * validity text.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.dto;

import lombok.Data;

@Data
public class CardListDTO {

    /**
     * 卡券id
     */
    private Long discountCardId;
    /**
     *券的标题
     */
    private String title;
    /**
     * 券的code类型  枚举
     */
    private Byte codeType;
    /**
     * 券状态 枚举
     */
    private Byte status;
    /**
     * 券的描述
     */
    private String description;
    /**
     * 券的数量
     */
    private Integer totalQuantity;
    /**
     * 剩余数量
     */
    private Integer quantity;
    /**
     * 核销数量
     */
    private Integer verifyCnt;
    /**
     * 有效期描述
     */
    private String dateInfo;

    /**
     * 核销二维码地址
     */
    private String qrcodeUrl;

    //卡券logo
    private String cardLogo;


}
