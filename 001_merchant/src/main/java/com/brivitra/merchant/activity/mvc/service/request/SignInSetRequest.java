/*
 * Pairs an ActivitySettingInfo, kept in a field named search, with a merchant id, and Lombok's
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.activity.mvc.service.dto.ActivitySettingInfo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SignInSetRequest {

    private ActivitySettingInfo search;

    private Long merchantId;

    public SignInSetRequest(ActivitySettingInfo search, Long merchantId) {
        this.search = search;
        this.merchantId = merchantId;
    }
}
