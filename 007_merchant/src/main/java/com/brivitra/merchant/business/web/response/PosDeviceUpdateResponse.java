/*
 * Adds a byteDate string to the fields inherited from PosDeviceErrorResponse.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class PosDeviceUpdateResponse extends PosDeviceErrorResponse {

    private String byteDate;

}
