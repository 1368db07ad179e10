/*
 * Adds newVersion and fileTotal to the inherited error fields, and NON_NULL leaves any unset field
 * out of the JSON.
 */
package com.brivitra.merchant.business.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PosDeviceVersionInfoResponse extends PosDeviceErrorResponse{

    private String newVersion;

    private Integer fileTotal;

}
