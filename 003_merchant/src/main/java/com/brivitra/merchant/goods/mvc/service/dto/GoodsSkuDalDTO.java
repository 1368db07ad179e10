/*
 * Serializable Lombok carrier of three Long ids, id, proId and categoryId, each nullable because
 * boxed.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GoodsSkuDalDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long categoryId;
    private Long id;
    private Long proId;
}
