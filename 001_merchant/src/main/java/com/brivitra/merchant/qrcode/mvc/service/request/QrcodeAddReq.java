/*
 * Holds a user id together with an AddQRCodeForm. The no-argument constructor allows an empty
 * instance to be created before its fields are set.
 */
package com.brivitra.merchant.qrcode.mvc.service.request;

import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeForm;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QrcodeAddReq {
    private Long userId;

    private AddQRCodeForm addQRCodeForm;
}
