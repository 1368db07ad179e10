/*
 * Export parameters for an activity's Wx sign-in records: which activity and merchant, plus the
 * OutputStream the result is written to.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.OutputStream;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ExportWxSignInRequest {

    private Long activityId;
    private Long merchantId;
    private OutputStream outputStream;
}
