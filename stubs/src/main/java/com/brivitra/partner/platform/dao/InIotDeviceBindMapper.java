// Stand-in for the maker's platform data library: MyBatis mapper of table in_iot_device_bind.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InIotDeviceBind;
import com.brivitra.partner.platform.model.InIotDeviceBindExample;
import java.util.List;

public interface InIotDeviceBindMapper {
    int insertSelective(InIotDeviceBind record);
    List<InIotDeviceBind> selectByExample(InIotDeviceBindExample example);
    InIotDeviceBind selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InIotDeviceBind record);
}
