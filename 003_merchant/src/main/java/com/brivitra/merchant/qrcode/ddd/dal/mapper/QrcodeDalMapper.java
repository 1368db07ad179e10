/*
 * Qrcode mapper: a duplicate check returning an int, and a single QrcodeDTO lookup by qrcode id.
 */
package com.brivitra.merchant.qrcode.ddd.dal.mapper;

import com.brivitra.merchant.qrcode.ddd.dal.condition.QrcodeCheckDuplicateCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QrcodeDTO;

public interface QrcodeDalMapper {
    //重复校验
    int checkDuplicate(QrcodeCheckDuplicateCondition qrcodeCheckDuplicateCondition);

    //查询二维码详细
    QrcodeDTO findById(Long qrcodeId);

}
