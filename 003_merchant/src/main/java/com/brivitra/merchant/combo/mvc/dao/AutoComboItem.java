/*
 * Serializable row bean tying one product and one product SKU, by id, to a combo id. Each field is
 * a nullable Long.
 */
package com.brivitra.merchant.combo.mvc.dao;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoComboItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long comboId;
    private Long id;
    private Long proId;
    private Long proSkuId;
}
