/*
 * Bundles the acting user id with an UpdateQRCodeManagerForm into one object. Lombok builds the
 * accessors and the no-argument and all-field constructors.
 */
package com.brivitra.merchant.qrcode.mvc.service.request;

import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeManagerForm;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ManagerQrcodeEditReq {

    private Long userId;

    private UpdateQRCodeManagerForm updateQRCodeManagerForm;
}
