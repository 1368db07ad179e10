/*
 * Pairs an ActivityCreate command with the merchant creating it; the Lombok all-args constructor
 * expects merchantId first, then activityCreate.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.activity.mvc.service.command.ActivityCreate;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class CreateActivityRequest {
    private Long merchantId;
    private ActivityCreate activityCreate;
}
