package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 省或市
 */
@Data
public class RegionalDTO {

    /**
     * 区域编码
     */
    private String code;

    /**
     * 区域名称
     */
    private String name;
}
