package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request;

/**
 * A request to the open platform: where it is posted and what answer it decodes to. Both getters
 * stay out of the posted body.
 *
 * @param <T> the answer type
 */
public abstract class AbstractRequest<T> {

    public abstract Class<T> getResponseClass();

    public abstract String getServerUrl();
}
