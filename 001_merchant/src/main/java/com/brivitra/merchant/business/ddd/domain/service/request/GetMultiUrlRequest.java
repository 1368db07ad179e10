/*
 * Immutable holder of a key and a separator, both set once in the constructor; neither is checked
 * for null.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

public class GetMultiUrlRequest {

    private final String key;
    private final String separator;

    public GetMultiUrlRequest(String key, String separator) {
        this.key = key;
        this.separator = separator;
    }

    public String getKey() {
        return key;
    }

    public String getSeparator() {
        return separator;
    }

}
