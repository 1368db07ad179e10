// Stand-in for the maker's platform data library: MyBatis mapper of table in_audio_qrcode_ref.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAudioQrcodeRef;
import com.brivitra.partner.platform.model.InAudioQrcodeRefExample;
import java.util.List;

public interface InAudioQrcodeRefMapper {
    int insertSelective(InAudioQrcodeRef record);
    List<InAudioQrcodeRef> selectByExample(InAudioQrcodeRefExample example);
    InAudioQrcodeRef selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InAudioQrcodeRef record);
}
