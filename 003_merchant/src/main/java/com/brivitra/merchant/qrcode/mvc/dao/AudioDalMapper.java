/*
 * MyBatis mapper for speaker queries: QR code detail by QR code id, and bound QR code names by
 * speaker id from an offset.
 */
package com.brivitra.merchant.qrcode.mvc.dao;

import com.brivitra.merchant.qrcode.mvc.dao.dto.AudioQrcodeDetailDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AudioDalMapper {

    AudioQrcodeDetailDTO findAudioQrcodeDetail(@Param("qrcodeId") Long qrcodeId);

    List<String> searchQrcodeName(@Param("offset") Integer offset, @Param("audioId") Long audioId);
}
