/*
 * Binds optional order status and table filters; neither field is validated.
 */
package com.brivitra.merchant.orderonline.web.request;

import java.util.List;

import lombok.Data;

@Data
public class OrderSearchSelfForm {
    private List<String> orderStatusList;

    private Long tableId;
}
