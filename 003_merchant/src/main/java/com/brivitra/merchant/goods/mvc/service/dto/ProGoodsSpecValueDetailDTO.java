/*
 * Innermost part of ProGoodsSpecDetailDTO, holding an id and a name; chained setters return this,
 * so both can be set in one expression.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.experimental.Accessors;
import lombok.NoArgsConstructor;

@Data
@Accessors(chain = true)
@NoArgsConstructor
public class ProGoodsSpecValueDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
