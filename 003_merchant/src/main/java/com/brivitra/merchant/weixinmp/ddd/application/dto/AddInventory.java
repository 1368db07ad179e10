/*
 * Serializable payload naming a card by card_id, with one stock increase value and one stock
 * reduction value. Both are boxed and may be null.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AddInventory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String card_id;
    private Integer increase_stock_value;
    private Integer reduce_stock_value;
}
