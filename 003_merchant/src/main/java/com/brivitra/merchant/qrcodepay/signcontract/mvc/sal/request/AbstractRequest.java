package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request;

import lombok.Data;

/**
 * A request to the open platform: the signed common fields, where it is posted and what answer it
 * decodes to. serverUrl and responseClass stay out of the posted body and of the signature.
 *
 * @param <T> the answer type
 */
@Data
public abstract class AbstractRequest<T> {

    private String appid;

    private String nonceStr;

    private String sign;

    public abstract Class<T> getResponseClass();

    public abstract String getServerUrl();
}
