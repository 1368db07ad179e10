/*
 * MyBatis mapper interface for reading audio-qrcode binding data. audioList and audioListCount
 * take the same condition, bound under the name audioListCondition, so the rows and their count
 * come from one filter.
 */
package com.brivitra.merchant.qrcode.ddd.dal.mapper;

import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioListCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.AudioQrcodeDetailDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AudioDalMapper {
    //二维码列表
    List<AudioQrcodeDetailDTO> audioList(@Param("audioListCondition") AudioListCondition audioListCondition);
    //二维码列表分页
    Integer audioListCount(@Param("audioListCondition") AudioListCondition audioListCondition);
    //查询二维码与音响的关联关系
    List<AudioQrcodeDetailDTO> findAudioQrcodeDetail(@Param("qrcodeId") Long qrcodeId);
    //搜索二维码列表
    List<String> searchQrcodeName(@Param("offset") Integer searchCount,@Param("audioId") Long audioId);

}
