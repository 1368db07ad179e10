/*
 * Bundles activity, merchant and interactive ids as nullable Longs. The constructor takes them in
 * that order, and since all three share one type, swapped arguments still compile and go
 * unnoticed.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StartShakeGameRequest {

    private Long activityId;
    private Long merchantId;
    private Long interactiveId;

    public StartShakeGameRequest(Long activityId,Long merchantId,Long interactiveId){
        this.activityId = activityId;
        this.merchantId = merchantId;
        this.interactiveId = interactiveId;
    }
}
