package com.brivitra.merchant.application.command;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 修改商户
 */
@Data
public class UpdateMerchantCommand {

    /**
     * 商户ID
     */
    private Long id;

    /**
     * 商户名称
     */
    private String name;

    /**
     * 经营类目
     */
    private String category;

    /**
     * 联系人
     */
    private String contact;

    /**
     * 联系人手机
     */
    private String mobilePhone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 省
     */
    private Integer province;

    /**
     * 市
     */
    private Integer city;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 客户经理ID
     */
    private Long managerId;

    /**
     * 费率
     */
    private BigDecimal payProrata;
}
