/*
 * MyBatis mapper that deletes one speaker and QR code binding row by its id.
 */
package com.brivitra.merchant.qrcode.mvc.dao;

import org.apache.ibatis.annotations.Param;

public interface AudioQrcodeRefCommonMapper {

    void deleteAudioQrcodeRef(@Param("id") Long id);
}
