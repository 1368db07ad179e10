package com.brivitra.merchant.invoice.ddd.application.command;

import lombok.Data;

/**
 * 发票
 */
@Data
public class InvoiceAddCommand {
    //商户id
    private Long merchantId;
    //产品id
    private Long productId;
    
    /**
     * Boxed Byte fields stay null when not set, so a missing value is distinct from zero, and any
     * set value must fit in -128 to 127.
     */
    private Byte deviceType;//设备类型
    private String taxDiskNo;//税盘号码
    private String taxDiskKey;//税盘Key
    private String taxDiskPassword;//税盘密码
    private Byte depositType;//存储类型
    private String provinceCode;//省份编号
    private String sellerTaxName;//销方纳税人名称
    private String sellerTaxNo;//销方纳税人识别号
    private String taxBureau;
    private String sellerPerson;//销售机构联系人名称
    private String mobilePhone;//销售机构联系人电话
    private String email;//邮箱
    private String industryNumber;//行业代码
    private String goodsNumber;//商品编码
    private String accountBank;//开户银行
    private String accountNumber;//银行账号
    private String address;//销售机构地址
    private String crossNumber;//跨机构编号
    private Byte enable;
    private Long taxpayerTypeNumber;// 纳税人类型编号
    private String imgPortrait;
    private String wordPortrait;

}
