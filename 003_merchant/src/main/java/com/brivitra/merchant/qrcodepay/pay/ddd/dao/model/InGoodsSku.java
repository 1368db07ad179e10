/*
 * Lombok @Data holder of a single Long id, with generated accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.model;

import lombok.Data;

@Data
public class InGoodsSku {

    private Long id;
}
