package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.dto.ProductDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @className: ProductDalMapper
 */
public interface ProductDalMapper {

    /**
     * 查询产品申请记录
     *
     * @return 产品申请记录
     */
    List<ProductDto> selectProductAndAuditStatus(@Param("merchantId") Long merchantId,
            @Param("productTypeId") Long productTypeId);

    /**
     * 申请查询-类型查询
     *
     * @param merchantId 商户id
     * @param productId 产品id
     */
    ProductDto selectProductAuditStatus(@Param("merchantId") Long merchantId,
            @Param("productId") Long productId);
}
