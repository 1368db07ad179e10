/*
 * Declares two POST product query endpoints under /merchant-business-product-query: an unpaged
 * product list and a single product's audit status.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.query.dto.ProductDto;
import com.brivitra.merchant.business.ddd.query.dto.ProductListDto;
import com.brivitra.merchant.business.ddd.query.request.GetProductAuditStatusRequest;
import com.brivitra.merchant.business.ddd.query.request.ProductListRequest;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-product-query")
public interface ProductQuery {

    /**
     * Returns a plain List rather than a PagingResult, so no paging data accompanies the rows.
     */
    @RequestMapping(value = "/product-list", method = RequestMethod.POST)
    List<ProductListDto> productList(ProductListRequest request);

    /**
     * Full path ends in /getproduct-productaudit-status; the result is a whole ProductDto.
     */
    @RequestMapping(value = "/getproduct-productaudit-status", method = RequestMethod.POST)
    ProductDto getProductAuditStatus(GetProductAuditStatusRequest request);
}
