/*
 * MyBatis mapper that deletes audio bindings for the id bound as id.
 */
package com.brivitra.merchant.qrcode.ddd.dal.mapper;

import org.apache.ibatis.annotations.Param;

public interface AudioQrcodeRefCommonMapper {

    //根据二维码id，删除相关联的语音
    void deleteAudioQrcodeRef(@Param("id") Long id);
}
