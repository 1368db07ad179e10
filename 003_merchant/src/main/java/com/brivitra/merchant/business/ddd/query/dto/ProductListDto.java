/*
 * Pairs one product type with its products for a query response.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import com.brivitra.merchant.business.ddd.dal.dto.ProductDto;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProductListDto {

    private ProductTypeDto productTypeDto;

    private  List<ProductDto> productDtoList;

    /**
     * Stores both arguments as given; being explicit, it replaces any Lombok-generated
     * constructor.
     */
    public ProductListDto(ProductTypeDto productTypeDto, List<ProductDto> productDtoList) {
        this.productTypeDto = productTypeDto;
        this.productDtoList = productDtoList;
    }
}
