/*
 * Mutable bean describing one trade to push: merchant, store and user ids, a type byte, order
 * number, amount as text, trade time and type, plus pay entry, pay type and terminal. Lombok
 * generates the accessors, equals, hashCode and toString, and every field starts as null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import lombok.Data;

import java.util.Date;

@Data
public class PushRedisInfo {

    private Long merchantId;

    private Long merchantUserId;

    private Long storeUserId;

    private Long storeId;

    private Byte type;

    private String orderNumber;

    private String tradeAmount;

    private Date tradeTime;

    private String tradeType;

    private PayEntry payEntry;

    private PayType payType;

    private PayTerminal payTerminal;
}
