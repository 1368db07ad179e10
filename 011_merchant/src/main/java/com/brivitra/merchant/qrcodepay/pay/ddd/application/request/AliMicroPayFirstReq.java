/*
 * Pairs a QrcodeId with an AliMicroPayCommand in one mutable bean, and Lombok supplies accessors,
 * equality, and both empty and all-field constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AliMicroPayFirstReq {
    private QrcodeId qrcodeId;
    private AliMicroPayCommand aliMicroPayCommand;
}
