/*
 * An Integer id with its display name, one per pay type.
 */
package com.brivitra.merchant.facepay.web.response;

import lombok.Data;

/**
 * 支付方式
 */
@Data
public class PayTypeResponse {

    private Integer id;

    private String name;
}
