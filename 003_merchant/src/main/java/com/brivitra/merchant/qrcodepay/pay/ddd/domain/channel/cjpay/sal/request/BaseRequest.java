/*
 * Holds the app id, merchant number, signature and nonce that the request classes below inherit.
 * Lombok @Data generates accessors, equals, hashCode and toString. The constraint annotations take
 * effect only when a Bean Validation validator runs on an instance.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@Data
public class BaseRequest {

    @NotNull(message = "appid必须传入，请传入appid后重试")
    @Length(max = 64,message = "appid不能超过64个字符")
    @ApiModelProperty(name = "appid",value = "appid",required = true)
    private String appid;

    @NotNull(message = "商户号必须传入")
    @Length(max = 32,message = "merchantNo不能超过32个字符")
    @ApiModelProperty(name = "merchantNo",value = "merchantNo",required = true)
    private String merchantNo;

    @NotNull(message = "sign必须传入，请传入sign后重试")
    @Length(max = 128,message = "sign不能超过128个字符")
    @ApiModelProperty(name = "签名",value = "签名",required = true)
    private String sign;

    @NotNull(message = "nonceStr必须传入，请传入nonceStr后重试")
    @Length(max = 32,message = "nonceStr不能超过32个字符")
    @ApiModelProperty(name = "加入签名随机字符串",value = "加入签名随机字符串",required = true)
    private String nonceStr;
}
