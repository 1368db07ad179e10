package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.AlipayObject;
import com.alipay.api.AlipayRequest;
import com.alipay.api.internal.util.AlipayHashMap;

import java.util.Map;

import lombok.Data;

/**
 *支付宝物联网设备接口请求
 */
@Data
public class AliDeviceBindRequest implements AlipayRequest<AliDeviceBindResponse> {
    private AlipayHashMap udfParams;
    private String apiVersion = "1.0";
    /**
     * 接口输入的业务参数
     */
    private String bizContent;
    private String terminalType;
    private String terminalInfo;
    private String prodCode;
    private String notifyUrl;
    private String returnUrl;
    private boolean needEncrypt = false;
    private AlipayObject bizModel = null;

    public String getApiMethodName() {
        return "alipay.merchant.iot.device.bind";
    }

    /**
     * udfParams are added after biz_content, so a user entry with that key replaces bizContent.
     */
    public Map<String, String> getTextParams() {
        AlipayHashMap txtParams = new AlipayHashMap();
        txtParams.put("biz_content", this.bizContent);
        if(udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    /**
     * The SDK parses the reply into this class, which carries message_no.
     */
    public Class<AliDeviceBindResponse> getResponseClass() {
        return AliDeviceBindResponse.class;
    }

}
