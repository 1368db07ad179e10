package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取省、市、区信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FromAreaNameRequest {
    /**
     * 省级主键
     */
    private String provienceCode;
    /**
     * 市级主键
     */
    private String cityCode;
}
