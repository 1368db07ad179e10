/*
 * Immutable holder of a single key, set once in the constructor without null checks.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

public class GetSingleUrlRequest {

    private final String key;

    public GetSingleUrlRequest(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
