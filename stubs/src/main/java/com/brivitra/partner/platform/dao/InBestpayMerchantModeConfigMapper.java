// Stand-in for the maker's platform data library: MyBatis mapper of table in_bestpay_merchant_mode_config.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InBestpayMerchantModeConfig;
import com.brivitra.partner.platform.model.InBestpayMerchantModeConfigExample;
import java.util.List;

public interface InBestpayMerchantModeConfigMapper {
    List<InBestpayMerchantModeConfig> selectByExample(InBestpayMerchantModeConfigExample example);
}
