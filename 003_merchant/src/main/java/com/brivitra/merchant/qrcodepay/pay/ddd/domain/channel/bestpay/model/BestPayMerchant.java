package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

/**
 * @description 翼支付商户管理聚合根
 */
@Getter
public class BestPayMerchant extends Entity<BestPayMerchantId>{

    /**
     * 翼支付上级商户号
     */
    private String bestpayParentMerchantId;

    /**
     * 平台密钥 dataKey，用于MAC签名
     */
    private String dataKey;
    /**
     * 平台密码 dealKey
     */
    private String dealKey;

    /**
     * 翼支付子商户号
     */
    private String bestpayMerchantId;

    /**
     * 商户配置ID
     */
    private Long mchConfigId;

    /**
     * 机构接入码
     */
    private String accessCode;
    /**
     * 系统传给翼支付的参数，机构类型为系统唯一标识
     */
    private String institutionType;
    /**
     * 系统传给翼支付的参数，机构编码为系统编码
     */
    private String institutionCode;
    /**
     * 商户证书文件名
     */
    private String certName;
    /**
     * 商户证书密码
     */
    private String certPassword;
    /**
     * 商户证书本地路径
     */
    private String certLocalPath;


    /**
     * Signing mode with a numeric code and a display name: PROVIDER is 1 and SPECIAL is 2. The
     * constructor takes the name first and the code second, which is the reverse of the field
     * order.
     */
    public enum SignModel {
        /**
         * 服务商签约模式
         */
        PROVIDER("服务商模式", 1),
        /**
         * 商户签约模式
         */
        SPECIAL("商户模式", 2)
        ;

        private Integer code;
        private String name;
        private SignModel(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 翼支付商户回滚
     * <p>
     * 实体模型中为业务聚合中对象 或 基础数据对象赋值
     * 方法命名与 DomainService 业务方法命名相对应
     *
     * @param bestpayParentMerchantId  翼支付父商户号
     * @param dataKey  平台密钥
     * @param dealKey  平台密码
     */
    public void enterBestPayMerchant(String bestpayParentMerchantId, String dataKey,
                                             String dealKey) {

        // This overload sets only the parent merchant id, dataKey and dealKey. The sub-merchant
        // id, mchConfigId and all 3.0 fields keep their previous values.
        this.bestpayParentMerchantId = bestpayParentMerchantId;
        this.dataKey  =   dataKey;
        this.dealKey  =   dealKey;

    }




    /**
     * 翼支付商户入驻
     * <p>
     * 实体模型中为业务聚合中对象 或 基础数据对象赋值
     * 方法命名与 DomainService 业务方法命名相对应
     *
     * @param bestpayParentMerchantId  翼支付父商户号
     * @param dataKey  平台密钥
     * @param dealKey  平台密码
     * @param bestpayMerchantId  翼支付子商户
     * @param mchConfigId  商户配置Id
     */
    public void enterBestPayMerchant(String bestpayParentMerchantId, String dataKey,
            String dealKey, String bestpayMerchantId, Long mchConfigId) {

        // These are the fields the 2.0 refund reads. The parent id, dealKey and dataKey go into
        // the MAC, and bestpayMerchantId is sent as subMerchantId.
        this.bestpayParentMerchantId = bestpayParentMerchantId;
        this.dataKey  =   dataKey;
        this.dealKey  =   dealKey;
        this.bestpayMerchantId  =   bestpayMerchantId;
        this.mchConfigId  =   mchConfigId;

    }


    /**
     * 翼支付3.0商户管理
     * <p>
     * 实体模型中为业务聚合中对象 或 基础数据对象赋值
     * 方法命名与 DomainService 业务方法命名相对应
     *
     * @param bestpayParentMerchantId  翼支付父商户号
     * @param accessCode  机构接入码
     * @param institutionType  系统传给翼支付的参数，机构类型为系统唯一标识
     * @param institutionCode  系统传给翼支付的参数，机构编码为系统编码
     * @param certName  翼支付父商户证书文件名
     * @param certPassword  翼支付父商户证书密码
     * @param certLocalPath 翼支付父商户证书本地路径
     */
    public void enterBestPayMerchant(String bestpayParentMerchantId, String accessCode,
            String institutionType, String institutionCode, String certName, String certPassword, String certLocalPath) {
        // This overload leaves dataKey, dealKey, bestpayMerchantId and mchConfigId unchanged. The
        // 3.0 refund opens certLocalPath as a file and unlocks it with certPassword.
        this.bestpayParentMerchantId = bestpayParentMerchantId;
        this.accessCode  =   accessCode;
        this.institutionType  =   institutionType;
        this.institutionCode  =   institutionCode;
        this.certName  =   certName;
        this.certPassword  =   certPassword;
        this.certLocalPath  =   certLocalPath;
    }


    /**
     * Every field stays null and no identity is assigned.
     */
    public BestPayMerchant() {
    }

    /**
     * Sets both the 2.0 fields and the 3.0 fields in one step.
     */
    public BestPayMerchant(String bestpayParentMerchantId, String dataKey, String dealKey,
            String bestpayMerchantId, Long mchConfigId, String accessCode,
            String institutionType, String institutionCode, String certName,
            String certPassword, String certLocalPath) {
        this.bestpayParentMerchantId = bestpayParentMerchantId;
        this.dataKey = dataKey;
        this.dealKey = dealKey;
        this.bestpayMerchantId = bestpayMerchantId;
        this.mchConfigId = mchConfigId;
        this.accessCode = accessCode;
        this.institutionType = institutionType;
        this.institutionCode = institutionCode;
        this.certName = certName;
        this.certPassword = certPassword;
        this.certLocalPath = certLocalPath;
    }
}
