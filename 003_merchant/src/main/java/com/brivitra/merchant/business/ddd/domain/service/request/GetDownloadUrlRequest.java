/*
 * Carries the key whose download URL is requested. Build it with the one-argument constructor, or
 * with the empty one and then setKey.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetDownloadUrlRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    public GetDownloadUrlRequest(String key) {
        this.key = key;
    }
}
