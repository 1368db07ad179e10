/*
 * Carries one phone-number cashback record for a merchant: amounts, month, status, default flag
 * and times. Lombok generates accessors, equals, hashCode and toString over every field.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;
import java.util.List;

/**
* <p>Title: MerchantPhoneRfeeDTO</p>  
* <p>Description: MerchantPhoneRfeeDTO</p>  
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class MerchantPhoneRfeeDTO {


    /**
     * ID
     */
    private Long id;

    /**
     * 商户号
     */
    private Long merchantId;

    /**
     * 手机号
     */
    private String phoneNumber;

    /**
     * 实发金额
     */
    private Double returnAmount;

    /**
     * 返现月份
     */
    private String returnFeeMonth;

    /**
     * 状态(启用/失效）
     */
    private String status;

    /**
     * 发返现时间
     */
    private Date returnFeeTime;

    /**
     * 失效时间
     */
    private Date updateTime;
    /**
     * 旧手机号
     */
    private String oldPhoneNumber;

    /**
     * 0 返现 1 不返现
     */
    private Integer defaultValue;

    /**
     * 启用下所有的返现
     */
    private Double realRfeeAmount;

    /**
     * Nests further records of the same type. Lombok's equals, hashCode and toString walk this
     * list, so a record must not contain itself, directly or indirectly, or those calls recurse
     * without end.
     */
    private List<MerchantPhoneRfeeDTO> merchantPhoneRfeeDTOS;
}
