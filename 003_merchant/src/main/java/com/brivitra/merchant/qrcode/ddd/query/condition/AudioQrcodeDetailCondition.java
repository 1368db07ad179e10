/*
 * Condition object wrapping a single QrcodeId; Lombok generates its accessors.
 */
package com.brivitra.merchant.qrcode.ddd.query.condition;

import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import lombok.Data;

@Data
public class AudioQrcodeDetailCondition {

    private QrcodeId qrcodeId;

}
