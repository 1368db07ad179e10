/*
 * Holds the same two nullable Long ids as WxUserSignInNewRequest, with Lombok-generated accessors
 * and constructors.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxUserSignInRequest {
    private Long activityUserId;
    private Long activityId;
}
