/*
 * Input for saveCallBack: appid, signature, timestamp and nonce, plus the raw request body stream.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import javax.servlet.ServletInputStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaveCallBackReq {

    private String appid;
    private String msg_signature;
    private String timestamp;
    private String nonce;
    /**
     * Reading consumes the stream, so only one reader gets the body.
     */
    private ServletInputStream inputStream;
}
