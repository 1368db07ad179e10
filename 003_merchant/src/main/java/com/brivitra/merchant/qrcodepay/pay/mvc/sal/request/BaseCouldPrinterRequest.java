package com.brivitra.merchant.qrcodepay.pay.mvc.sal.request;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 云打印 基类 请求
 */
@EqualsAndHashCode
@ToString
public class BaseCouldPrinterRequest {


    /**
     * 请求时间 时间戳 (精确到毫秒)
     */
    @Getter @Setter
    private String reqTime;

    /**
     * 安全秘钥
     */
    @Getter @Setter
    private String securityCode;

    /**
     * 应用ID
     */
    @Getter @Setter
    private String memberCode;

}
