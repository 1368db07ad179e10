// Stand-in for the maker's platform data library: MyBatis mapper of table in_gas_station_auto_signin_setting.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InGasStationAutoSigninSetting;
import com.brivitra.partner.platform.model.InGasStationAutoSigninSettingExample;
import java.util.List;

public interface InGasStationAutoSigninSettingMapper {
    int insertSelective(InGasStationAutoSigninSetting record);
    List<InGasStationAutoSigninSetting> selectByExample(InGasStationAutoSigninSettingExample example);
    int updateByPrimaryKeySelective(InGasStationAutoSigninSetting record);
}
