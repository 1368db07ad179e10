// Stand-in for the maker's platform data library: MyBatis mapper of table in_gas_station_signin.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InGasStationSignin;
import com.brivitra.partner.platform.model.InGasStationSigninExample;
import java.util.List;

public interface InGasStationSigninMapper {
    int insertSelective(InGasStationSignin record);
    List<InGasStationSignin> selectByExample(InGasStationSigninExample example);
    int updateByPrimaryKey(InGasStationSignin record);
}
