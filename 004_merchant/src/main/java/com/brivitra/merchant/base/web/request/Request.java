package com.brivitra.merchant.base.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 开放接口请求共同的字段
 */
@Data
public class Request {

    //商户应用id
    @NotNull(message = "{appid.null}")
    @Size(message = "{appid.size}" ,max = 32 , min = 0)
    private String appid ;

    //商户签名
    @NotNull(message = "{sign.null}")
    @Size(message = "{sign.size}" ,max = 32, min = 0)
    private String sign ;
}
