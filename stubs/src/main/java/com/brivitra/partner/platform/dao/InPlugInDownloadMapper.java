// Stand-in for the maker's platform data library: MyBatis mapper of table in_plug_in_download.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPlugInDownloadExample;
import com.brivitra.partner.platform.model.InPlugInDownloadWithBLOBs;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface InPlugInDownloadMapper {
    int insertSelective(InPlugInDownloadWithBLOBs record);
    List<InPlugInDownloadWithBLOBs> selectByExampleWithBLOBs(InPlugInDownloadExample example);
    InPlugInDownloadWithBLOBs selectByPrimaryKey(Long id);
    int updateByExampleSelective(@Param("record") InPlugInDownloadWithBLOBs record, @Param("example") InPlugInDownloadExample example);
    int updateByPrimaryKeyWithBLOBs(InPlugInDownloadWithBLOBs record);
}
