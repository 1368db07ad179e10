/*
 * Bundles a sign-in audit command with the merchant it applies to, so both travel as one request
 * object; Lombok generates the accessors and constructors.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.activity.mvc.service.command.ActivitySignInAudit;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ActivitySignInUserAuditRequest {

    private Long merchantId;
    private ActivitySignInAudit activitySignInAudit;
}
