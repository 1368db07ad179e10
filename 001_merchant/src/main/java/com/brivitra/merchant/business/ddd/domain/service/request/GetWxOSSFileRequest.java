/*
 * Immutable holder of the single path string certLocalPathStr, set once in the constructor and
 * returned unchanged by its getter.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

public class GetWxOSSFileRequest {

    private final String certLocalPathStr;

    public GetWxOSSFileRequest(String certLocalPathStr) {
        this.certLocalPathStr = certLocalPathStr;
    }

    public String getCertLocalPathStr() {
        return certLocalPathStr;
    }
}
