package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 创建开放平台商户
 */
@Data
public class CreateOpenMerchantCommand {

    /**
     * 机构号
     */
    private String orgId;

    /**
     * 外部商户号
     */
    private String outMerchantNo;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 联系人
     */
    private String contactName;

    /**
     * 联系人手机
     */
    private String mobilePhone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 省编码
     */
    private String provinceCode;

    /**
     * 市编码
     */
    private String cityCode;

    /**
     * 详细地址
     */
    private String address;
}
