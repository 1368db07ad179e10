/*
 * Pairs a product type with its products; under NON_NULL, Jackson drops either field from JSON
 * when it is null.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProductListDto {

    private ProductTypeDto productTypeDto;

    private List<ProductDto> productDtoList;
}
