package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.MerchantResourceCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentCommonDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentInfoDTO;

import java.util.List;

/**
 * 商户组件功能
 */
public interface MerchantComponentDalMapper {
    /**
     * 商户组件列表
     *
     * @param merchantResourceCondition
     * @return
     */
      List<MerchantComponentDTO> searchComponentList(MerchantResourceCondition merchantResourceCondition);

    /**
     * 商户组件件数
     *
     * @param merchantResourceCondition
     * @return
     */
      int searchComponentCount(MerchantResourceCondition merchantResourceCondition);

    /**
     * 商户组件详情
     *
     * @param id
     * @return
     */
      MerchantComponentInfoDTO getComponentById(Long id);

    /**
     * 获取商户对应组件列表
     *
     * @param id
     * @return
     */
      List<MerchantComponentCommonDTO> selectById(Long id);
}
