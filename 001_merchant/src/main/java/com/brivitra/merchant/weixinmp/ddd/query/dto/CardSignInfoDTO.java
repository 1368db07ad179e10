/*
 * Holds the data a client needs to sign a card: card id, both tickets, account appid and card
 * number.
 */
package com.brivitra.merchant.weixinmp.ddd.query.dto;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString.
 */
@Data
public class CardSignInfoDTO {
	/**
	 * 	卡券的id
	 */
    private Long discountCardId;
    /**
     * 卡券签名所需的 api_ticket
     */
    private String apiTicket;
    /**
     * js api_ticket
     */
    private String jsapiTicket;
    /**
     * 公众号的appid
     */
    private String appid;
    
    /**
     * 会员卡号
     */
    private String discountNumber;
}
