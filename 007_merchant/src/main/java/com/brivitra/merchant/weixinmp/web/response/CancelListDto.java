/*
 * One redemption record; every field is typed Object, so whatever value type the source supplies
 * is kept unchanged.
 */
package com.brivitra.merchant.weixinmp.web.response;

import lombok.Data;

/**
 * 核销记录中的一条
 */
@Data
public class CancelListDto {

    private Object id;
    private Object status;
    private Object name;
    private Object codeType;
    private Object createTime;
    private Object description;
    private Object discountNumber;
    private Object note;
    private Object title;
}
