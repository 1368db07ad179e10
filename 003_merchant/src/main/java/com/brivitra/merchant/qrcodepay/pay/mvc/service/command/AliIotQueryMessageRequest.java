/*
 * Alipay SDK request for the message query API method, whose replies the SDK builds as
 * AliIotQueryMessageResponse. Business parameters travel as one biz_content string, which
 * getTextParams merges with any user-defined text parameters.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.alipay.api.AlipayObject;
import com.alipay.api.AlipayRequest;
import com.alipay.api.internal.util.AlipayHashMap;
import lombok.Data;

import java.util.Map;

@Data
public class AliIotQueryMessageRequest implements AlipayRequest<AliIotQueryMessageResponse>{

    private AlipayHashMap udfParams; // add user-defined text parameters
    private String apiVersion="1.0";
    /**
     *API调用方法名
     */
    public String getApiMethodName() {
        return "alipay.commerce.iot.sdarttool.message.query";
    }

    /**
     * 上游传入参数，最终以get参数的形式与系统参数一起传递给上游接口。
     */
    private String bizContent;
    public Map<String, String> getTextParams() {
        AlipayHashMap txtParams = new AlipayHashMap();
        txtParams.put("biz_content", this.bizContent);
        // biz_content goes in first, so an entry in udfParams with the same key replaces it.
        if(udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }
    public String getApiVersion() {
        return this.apiVersion;
    }


    private String terminalType;
    private String terminalInfo;
    private String prodCode;
    private String notifyUrl;
    private String returnUrl;
    private boolean needEncrypt=false;
   
    /**
     * Defaults to null, and getTextParams reads only bizContent, never this model.
     */
    private AlipayObject bizModel=null;

    public Class<AliIotQueryMessageResponse> getResponseClass() {
        return AliIotQueryMessageResponse.class;
    }
}
