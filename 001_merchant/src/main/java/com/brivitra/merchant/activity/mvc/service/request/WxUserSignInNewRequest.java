/*
 * A Lombok data holder carrying an activity user id and an activity id, both nullable Longs.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxUserSignInNewRequest {
    private Long activityUserId;
    private Long activityId;
}
