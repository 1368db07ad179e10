/*
 * Lombok @Data condition object that wraps a single QrcodeId domain value rather than a raw string
 * or number.
 */
package com.brivitra.merchant.qrcode.ddd.dal.condition;

import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import lombok.Data;

@Data
public class AudioQrcodeDetailCondition {

    private QrcodeId qrcodeId;
}
