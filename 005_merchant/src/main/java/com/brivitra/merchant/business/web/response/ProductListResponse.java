/*
 * Response body pairing one product type with its list of products; Jackson leaves out whichever
 * of the two fields is null.
 */
package com.brivitra.merchant.business.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

/**
 * 产品和套餐响应参数
 */

@Data
@AllArgsConstructor
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ProductListResponse {

    private ProductTypeResponse productType;

    private List<ProductResponse> productCommonList;

}
