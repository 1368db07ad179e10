package com.brivitra.merchant.invoice.ddd.query.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 商户发票规则信息 查询 DTO
 */

@Data
@ToString
@EqualsAndHashCode
public class InvoiceMerchantApplyInfoDTO {

    /**
     *  商户编号
     */
    private String  merchantNum;


    /**
     * 设备类型
     * 1	金税盘
     * 2	税控盘
     * 3	三代盘
     */
    private Byte  deviceType;

    /**
     *     税盘号码
     */
    private String  taxDiskNo;

    /**
     *    设备密码
     */
    private String taxDiskPassword ;

    /**
     *    税盘key
     */
    private String taxDiskKey;


    /**
     * 发票抬头
     * 0 企业抬头
     * 1 个人抬头
     */
    private Byte  depositType;


    /**
     *   省份
     */
    private String  provinceCode;

    /**
     *   销方名称（口专属）
     */
    private String sellerTaxName;

    /**
     *     销方税号（口专属）
     */
    private String sellerTaxNo;

    /**
     *    税局名称（口专属）
     */
    private String taxBureau;


    /**
     * 销方联系人 (口专属)
     */
    private String sellerPerson;


    /**
     *  商户联系电话 (口专属)
     */
    private String  mobilePhone;


    /**
     *    申请人邮箱 (口专属)
     */
    private String email;

    /**
     *    商品编码 (口专属)
     */
    private String  goodsNumber;

    /**
     *   销方开户行 (口专属)
     */
    private String  accountBank;

    /**
     *    销方银行账号 （口专属）
     */
    private String  accountNumber;


    /**
     *    地址 (口专属)
     */
    private String address;


    /**
     *     三方企业交叉核验编号
     */
    private String crossNumber;


    /**
     *    纳税人类型
     */
    private Long taxpayerTypeNumber;


    /**
     *    审核状态	0待审核 1审核成功 2审核失败
     */
    private byte status;

    /**
     *    审核信息提示信息
     */
    private String  message;


}
