/*
 * Request carrying one user id. The id is either set later through the Lombok setter or given at
 * once through the one-argument constructor.
 */
package com.brivitra.merchant.business.mvc.service.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetMyinfoReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    public GetMyinfoReq(Long userId) {
        this.userId = userId;
    }
}
