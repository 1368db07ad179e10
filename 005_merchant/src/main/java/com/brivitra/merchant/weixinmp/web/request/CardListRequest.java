/*
 * Paged card filter by title, by Integer status and by a card type given as a string.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 卡券列表请求
 */
@Data
public class CardListRequest {

    private String title;

    private Integer status;

    private String cardType;

    private Page page;
}
