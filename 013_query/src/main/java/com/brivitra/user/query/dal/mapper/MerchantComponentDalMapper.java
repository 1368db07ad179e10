/*
 * Merchant component data access: searchComponentList and searchComponentCount take the same
 * MerchantResourceCondition, and single-id lookups return one component's info or a list of common
 * records.
 */
package com.brivitra.user.query.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentInfoDTO;
import com.brivitra.user.query.condition.MerchantResourceCondition;
import com.brivitra.user.query.dto.MerchantComponentCommonDTO;
import com.brivitra.user.query.dto.MerchantComponentDTO;

import java.util.List;

public interface MerchantComponentDalMapper {
    List<MerchantComponentDTO> searchComponentList(MerchantResourceCondition rc);
    int searchComponentCount(MerchantResourceCondition rc);
    MerchantComponentInfoDTO getComponentById(final Long componentId);
    List<MerchantComponentCommonDTO> selectById(Long id);
}
