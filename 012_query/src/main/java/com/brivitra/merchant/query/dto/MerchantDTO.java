/*
 * Lombok @Data bean holding one merchant's data with generated accessors, equals and toString.
 * agentId and pAgentId are primitive long, so they read 0 and never null when unset, unlike the
 * boxed ids.
 */
package com.brivitra.merchant.query.dto;

import java.util.Date;
import lombok.Data;

/**
 * 商户数据
 */
@Data
public class MerchantDTO {

    /**
     * 商户ID
     */
    private Long id;

    /**
     * 商户名
     */
    private String name;

    /**
     * 代理商ID
     */
    private long agentId;

    /**
     * 上级代理商ID
     */
    private long pAgentId;

    private Long merchantId;
    private String merchantNo;
    private String contact;
    private String mobilePhone;
    private String email;
    private String address;
    private Integer province;
    private Integer city;
    private Long managerId;
    private Long customerServiceId;
    private Integer status;
    private String logoUrl;
    /**
     * Lombok getters return this same Date object, so changing it through a getter changes the
     * DTO.
     */
    private Date createTime;
    private Date updateTime;
}
