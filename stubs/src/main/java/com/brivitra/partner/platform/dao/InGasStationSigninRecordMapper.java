// Stand-in for the maker's platform data library: MyBatis mapper of table in_gas_station_signin_record.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InGasStationSigninRecord;
import com.brivitra.partner.platform.model.InGasStationSigninRecordExample;
import java.util.List;

public interface InGasStationSigninRecordMapper {
    int insertSelective(InGasStationSigninRecord record);
    List<InGasStationSigninRecord> selectByExample(InGasStationSigninRecordExample example);
    int updateByPrimaryKeySelective(InGasStationSigninRecord record);
}
