/*
 * Carries import counts, namely total, finished, success and error totals as Integer, plus a
 * BigDecimal percent, a status and an id.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GoodsImportStatusDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer errorTotal;
    private Integer finishedTotal;
    private Long id;
    private BigDecimal percent;
    private Integer status;
    private Integer successTotal;
    private Integer total;
}
