/*
 * Holds an activity id and a merchant id as nullable Long values, and neither constructor
 * validates them.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SignSearchRequest {

    private Long activityId;
    private Long merchantId;

    public SignSearchRequest(Long activityId,Long merchantId){
        this.activityId = activityId;
        this.merchantId = merchantId;
    }
}
