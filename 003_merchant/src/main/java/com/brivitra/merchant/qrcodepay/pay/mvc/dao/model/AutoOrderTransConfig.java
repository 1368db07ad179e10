/*
 * Holds only a Long id with Lombok accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import lombok.Data;

@Data
public class AutoOrderTransConfig {

    private Long id;
}
