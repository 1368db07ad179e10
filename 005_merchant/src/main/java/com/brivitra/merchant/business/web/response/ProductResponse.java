/*
 * A product row with id, name, icon and description, and a status held as a Byte.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 产品
 */
@Data
public class ProductResponse {

    private Long id;

    private String name;

    private String icon;

    private String description;

    private Byte status;
}
