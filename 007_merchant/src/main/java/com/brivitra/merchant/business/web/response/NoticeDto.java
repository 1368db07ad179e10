/*
 * Holds one trade notice. All seven fields are typed Object, so the class places no type on them.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 交易通知
 */
@Data
public class NoticeDto {

    private Object id;
    private Object amount;
    private Object note;
    private Object orderNumber;
    private Object payTime;
    private Object type;
    private Object status;
}
