// Stand-in for the maker's platform data library: MyBatis mapper of table in_pay_merchant_channel.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface InPayMerchantChannelMapper {
    int insertSelective(InPayMerchantChannel record);
    List<InPayMerchantChannel> selectByExample(InPayMerchantChannelExample example);
    int updateByExampleSelective(@Param("record") InPayMerchantChannel record, @Param("example") InPayMerchantChannelExample example);
}
