/*
 * Serializable result holding a list of GoodSkuDTO entries, null until set.
 */
package com.brivitra.merchant.combo.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ComboDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GoodSkuDTO> skus;
}
