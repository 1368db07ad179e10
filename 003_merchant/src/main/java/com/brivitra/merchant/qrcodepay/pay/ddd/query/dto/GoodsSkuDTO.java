/*
 * Groups an id with one category and a list of specs, both typed by DAL DTOs; every field starts
 * null until set.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsCategorySkuDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsSpecDTO;
import java.util.List;
import lombok.Data;

@Data
public class GoodsSkuDTO {
    private GoodsCategorySkuDTO category;

    private Long id;

    private List<GoodsSpecDTO> spec;
}
