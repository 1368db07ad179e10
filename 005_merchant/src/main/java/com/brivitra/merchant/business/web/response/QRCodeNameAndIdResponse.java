/*
 * Carries a QR code's id and name in a response, and null fields are dropped from the JSON.
 */
package com.brivitra.merchant.business.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class QRCodeNameAndIdResponse {

    private Long qrcodeId;

    private String qrcodeName;

}
