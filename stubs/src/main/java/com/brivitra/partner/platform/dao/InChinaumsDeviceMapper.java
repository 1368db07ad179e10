// Stand-in for the maker's platform data library: MyBatis mapper of table in_chinaums_device.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InChinaumsDevice;
import com.brivitra.partner.platform.model.InChinaumsDeviceExample;
import java.util.List;

public interface InChinaumsDeviceMapper {
    List<InChinaumsDevice> selectByExample(InChinaumsDeviceExample example);
}
