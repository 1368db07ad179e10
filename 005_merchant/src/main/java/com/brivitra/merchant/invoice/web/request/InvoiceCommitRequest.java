/*
 * Carries the fields sent to apply for an electronic invoice: device type, tax disk credentials,
 * seller company, contact and bank details. When the object is validated, each NotNull rejects a
 * missing value and each Size rejects a string longer than its max, using the Chinese messages
 * shown. Lombok generates accessors, equals, hashCode and toString. When serialized to JSON, null
 * fields are left out.
 */
package com.brivitra.merchant.invoice.web.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 申请电发发票参数
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(value = "", description = "申请电子发票请求对象")
public class InvoiceCommitRequest {

    /**
     * A Long wrapper, so a value missing from the JSON stays null and fails NotNull instead of
     * defaulting to 0.
     */
    @NotNull(message = "产品id不能为空")
    @ApiModelProperty(value = "产品id", name = "productId")
    private Long productId;

    /**
     * Only presence is checked; any byte value passes, so codes other than 0 and 1 reach the
     * caller.
     */
    @NotNull(message = "设备类型不能为空")
    @ApiModelProperty(value = "设备类型:0税控服务器,1税控盘", name = "deviceType")
    private Byte deviceType;

    /**
     * Without NotNull this field may be null, because Size ignores null; min of 0 also lets an
     * empty string through, while 13 characters would fail.
     */
    @Size(message = "税控盘编号不能超过12个字符", max  = 12,min = 0)
    @ApiModelProperty(value = "税控盘编号，设备类型为1时必填", name = "taxDiskNo")
    private String taxDiskNo ;

    /**
     * Both checks apply: null fails NotNull and a 9-character value fails Size, while an empty
     * string passes.
     */
    @NotNull(message = "税控盘口令不能为空")
    @Size(message = "税控盘口令不能超过8个字符", max  = 8,min = 0)
    @ApiModelProperty(value = "税控盘口令，设备类型为1时必填", name = "taxDiskKey")
    private String taxDiskKey ;

    @NotNull(message = "税务数字证书密码不能为空")
    @Size(message = "税务数字证书密码不能超过16个字符", max  = 16,min = 0)
    @ApiModelProperty(value = "税务数字证书密码，设备类型为1时必填", name = "taxDiskPassword")
    private String taxDiskPassword ;

    /**
     * Has no constraint, so null or any byte value is accepted.
     */
    @ApiModelProperty(value = "托管方式 0 平台托管 1 企业自建,税控服务器专用", name = "depositType")
    private Byte depositType;

    @NotNull(message = "所属省份不能为空")
    @Size(message = "所属省份不能超过20个字符", max  = 20,min = 0)
    @ApiModelProperty(value = "所属省份", name = "provinceCode")
    private String provinceCode ;

    @NotNull(message = "企业名称不能为空")
    @Size(message = "企业名称不能超过100个字符", max  = 100,min = 0)
    @ApiModelProperty(value = "企业名称", name = "sellerTaxName")
    private String sellerTaxName ;

    @NotNull(message = "企业税号不能为空")
    @Size(message = "企业税号不能超过20个字符", max  = 20,min = 0)
    @ApiModelProperty(value = "企业税号", name = "sellerTaxNo")
    private String sellerTaxNo ;

    @NotNull(message = "所属税局不能为空")
    @Size(message = "所属税局不能超过100个字符", max  = 100,min = 0)
    @ApiModelProperty(value = "所属税局", name = "taxBureau")
    private String taxBureau ;

    @NotNull(message = "企业联系人不能为空")
    @Size(message = "企业联系人不能超过20个字符", max  = 20,min = 0)
    @ApiModelProperty(value = "企业联系人", name = "sellerPerson")
    private String sellerPerson ;

    @NotNull(message = "联系手机不能为空")
    @Size(message = "联系手机不能超过11个字符", max  = 11,min = 0)
    @ApiModelProperty(value = "联系手机", name = "mobilePhone")
    private String mobilePhone ;

    @NotNull(message = "联系人邮箱不能为空")
    @Size(message = "联系人邮箱不能超过25个字符", max  = 25,min = 0)
    @ApiModelProperty(value = "联系人邮箱", name = "email")
    private String email ;

    /**
     * Only NotNull applies here, so unlike the other strings its length is unbounded.
     */
    @NotNull(message = "商品名称不能为空")
    @ApiModelProperty(value = "商品名称", name = "goodsNumber")
    private String goodsNumber ;

    @NotNull(message = "开户银行不能为空")
    @Size(message = "开户银行不能超过50个字符", max  = 50,min = 0)
    @ApiModelProperty(value = "开户银行", name = "accountBank")
    private String accountBank ;

    @NotNull(message = "开户帐号不能为空")
    @Size(message = "开户帐号不能超过50个字符", max  = 50,min = 0)
    @ApiModelProperty(value = "开户帐号", name = "accountNumber")
    private String accountNumber ;

    @NotNull(message = "注册地址不能为空")
    @Size(message = "注册地址不能超过100个字符", max  = 100,min = 0)
    @ApiModelProperty(value = "注册地址", name = "address")
    private String address ;

    /**
     * Null fails, but any long value passes, including zero or a negative number.
     */
    @NotNull(message = "纳税规模不能为空")
    @ApiModelProperty(value = "纳税规模", name = "taxpayerTypeNumber")
    private Long taxpayerTypeNumber ;
}
