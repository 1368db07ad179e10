// Stand-in for the maker's platform data library: MyBatis mapper of table in_audio.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAudio;
import com.brivitra.partner.platform.model.InAudioExample;
import java.util.List;

public interface InAudioMapper {
    int insertSelective(InAudio record);
    List<InAudio> selectByExample(InAudioExample example);
    InAudio selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InAudio record);
}
