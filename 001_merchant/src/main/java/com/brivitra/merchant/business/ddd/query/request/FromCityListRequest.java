package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取省所下面的市
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FromCityListRequest {
    /**
     * 省级主键
     */
    private String provienceCode;
}
