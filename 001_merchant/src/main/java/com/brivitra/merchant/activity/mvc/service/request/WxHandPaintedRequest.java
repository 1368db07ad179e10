/*
 * A Lombok data holder with an activity user id, an activity id and a signPictures string, all of
 * which may be null.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WxHandPaintedRequest {
    private Long activityUserId;
    private Long activityId;
    private String signPictures;
}
