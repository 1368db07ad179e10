// Stand-in for the maker's platform data library: MyBatis mapper of table in_ali_merchant_store.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliMerchantStore;
import com.brivitra.partner.platform.model.InAliMerchantStoreExample;
import java.util.List;

public interface InAliMerchantStoreMapper {
    List<InAliMerchantStore> selectByExample(InAliMerchantStoreExample example);
}
