/*
 * Names the activity to export and the OutputStream the export is written to; the stream is held
 * by reference, not opened here.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.OutputStream;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ExportRequest {

    private OutputStream out;
    private Long activityId;
}
