/*
 * An id and name pair for one product type.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 产品类型
 */
@Data
public class ProductTypeResponse {

    private Long id;

    private String name;
}
