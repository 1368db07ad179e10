// Stand-in for the maker's platform data library: MyBatis mapper of table in_gas_station_signin_count.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InGasStationSigninCount;

public interface InGasStationSigninCountMapper {
    int insertSelective(InGasStationSigninCount record);
}
