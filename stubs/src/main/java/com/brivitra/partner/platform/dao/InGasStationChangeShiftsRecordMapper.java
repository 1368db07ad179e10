// Stand-in for the maker's platform data library: MyBatis mapper of table in_gas_station_change_shifts_record.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InGasStationChangeShiftsRecord;
import com.brivitra.partner.platform.model.InGasStationChangeShiftsRecordExample;
import java.util.List;

public interface InGasStationChangeShiftsRecordMapper {
    int insertSelective(InGasStationChangeShiftsRecord record);
    List<InGasStationChangeShiftsRecord> selectByExample(InGasStationChangeShiftsRecordExample example);
}
