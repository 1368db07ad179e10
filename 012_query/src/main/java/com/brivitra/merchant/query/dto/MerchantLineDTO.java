package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 商户数据-曲线图dto
 */
@Data
public class MerchantLineDTO {

    /**
     * 商户日期
     */
    private String dateTime;
    
    /**
     * 新增商户数
     */
    private Integer newCount;
    
    /**
     * 当前在营商户数
     */
    private Integer currentCount;
}
