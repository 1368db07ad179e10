/*
 * Serializable command carrying a combo's id, name, merNum, merchantId as a String, status and the
 * list of SKU ids. The price is a BigDecimal, which keeps decimal amounts exact instead of
 * rounding them as binary floating point.
 */
package com.brivitra.merchant.combo.mvc.service.command;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SaveOrModifyComboCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String merNum;
    private String merchantId;
    private String name;
    private BigDecimal price;
    private List<Long> skus;
    private Integer status;
}
