/*
 * Declares a primary-key read and a full update for InQrcodeUnactivated records.
 */
package com.brivitra.merchant.qrcode.ddd.dal.mapper;

import com.brivitra.partner.platform.model.InQrcodeUnactivated;

/**
 * 未激活二维码表 qrcode_unactivated
 */
public interface QrcodeUnactivatedMapper {

    InQrcodeUnactivated selectByPrimaryKey(Long id);

    int updateByPrimaryKey(InQrcodeUnactivated record);
}
