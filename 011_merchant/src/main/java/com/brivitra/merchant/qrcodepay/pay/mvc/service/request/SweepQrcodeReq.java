/*
 * Request body carrying only a QR code id; Lombok generates its accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SweepQrcodeReq {

    private Long qrId;
}
