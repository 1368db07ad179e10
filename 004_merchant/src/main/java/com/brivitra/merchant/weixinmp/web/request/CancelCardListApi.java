/*
 * One redemption record in a list: a plain holder of nine unvalidated string fields, including id
 * and create_time.
 */
package com.brivitra.merchant.weixinmp.web.request;

import lombok.Data;

/**
 * 核销记录列表中的一条
 */
@Data
public class CancelCardListApi {

    private String id;

    private String discount_number;

    private String title;

    private String code_type;

    private String description;

    private String name;

    private String note;

    private String status;

    private String create_time;
}
