package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.AgentManagerCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.IndexQueryCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerInfoDal;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerSearchAgentCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerSearchMerchantCondition;
import com.brivitra.merchant.business.ddd.dal.dto.AgentManagerDTO;
import com.brivitra.merchant.business.ddd.dal.dto.CustomerServiceAgentStatisticsDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerPieDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerSearchAgentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerSearchMerchantDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerShiftListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagetListTransformDTO;
import com.brivitra.partner.platform.dao.InAgentManagerMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *
 * @Description 管理员
 */
public interface ManagerDalMapper extends InAgentManagerMapper {
      /**
       * 是否存在代理商下存在2级或以下子代理
       *
       * @param pAgentId 代理商id
       * @return 代理商下是否存在2级或以下子代理
       */
      int countAgentManagerByAgentId(Long pAgentId);

      /**
       * 根据管理员id列表查询权限是代理商管理员的管理员信息
       * @param agentManagerCondition
       * @return
       */
      List<AgentManagerDTO> selectAgentManagerByAgentId(AgentManagerCondition agentManagerCondition);

      /**
       * 查询管理员信息
       *
       * @param managerInfoDal 管理员信息
       * @return {@link ManagerInfoDTO}
       */
      ManagerInfoDTO selectManagerInfoByManagerId(ManagerInfoDal managerInfoDal);

      /**
       * 查询改角色下是否渠道开发员
       *
       * @param roleCode 代码
       * @return {@link ManagerInfoDTO}
       */
      List<ManagerInfoDTO> selectManagerListByRoleCode(String roleCode);

      /**
       * 管理员列表件数
       * @param managerCondition 条件
       * @param agentId 代理商id
       * @return 件数
       */
      int countAllManagetList(@Param("managerCondition") ManagerCondition managerCondition, @Param("agentId") Long agentId);


      /**
       * 管理员列表
       * @param managerCondition 条件
       * @param agentId 代理商id
       * @return
       */
      List<ManagetListTransformDTO> allManagetList(@Param("managerCondition") ManagerCondition managerCondition, @Param("agentId") Long agentId);

    /**
     * 查询接待店铺数量List
     *
     * @param managerId 管理员id
     * @return
     */
    List<ManagerShiftListDTO> searchMerchantShiftLis(@Param("managerId") Long managerId);

    /**
     * 查询接待代理数量List
     *
     * @param managerId 管理员id
     * @return
     */
    List<ManagerShiftListDTO> searchAgentShiftLis(@Param("managerId") Long managerId);

    /**
     * 查询接待下级代理数量List
     *
     * @param managerId 管理员id
     * @return
     */
    List<ManagerShiftListDTO> searchSubAgentShiftLis(@Param("managerId") Long managerId);

    /**
     * 查询管理员信息List
     *
     * @param agentId 代理商id
     * @param managerId 管理员id
     * @return
     */
    List<ManagerShiftListDTO> searchManagerShiftLis(@Param("agentId") Long agentId, @Param("managerId") Long managerId);

      /**
       * 查询门店门店列表数量
       *
       * @param managerSearchMerchantCondition 查询门店列表数量条件
       * @return 门店列表数量
       */
      int countMerchantListByManagerId(@Param("managerSearchMerchantCondition") ManagerSearchMerchantCondition managerSearchMerchantCondition);

      /**
       * 查询该管理员门店列表
       *
       * @param managerSearchMerchantCondition 查询管理员门店列表 条件
       * @return 该管理员门店列表
       */
      List<ManagerSearchMerchantDTO> merchantListByManagerId(@Param("managerSearchMerchantCondition") ManagerSearchMerchantCondition managerSearchMerchantCondition);

      /**
       * 查询代理商列表数量
       *
       * @param managerSearchAgentCondition 查询代理商列表数量条件
       * @return 代理商列表数量
       */
      int countAgentListByManagerId(@Param("managerSearchAgentCondition") ManagerSearchAgentCondition managerSearchAgentCondition);

      /**
       * 查询该管理员代理商列表
       *
       * @param managerSearchAgentCondition 查询代理商列表条件
       * @return 该管理员代理商列表
       */

      List<ManagerSearchAgentDTO> agentListByManagerId(@Param("managerSearchAgentCondition") ManagerSearchAgentCondition managerSearchAgentCondition);

      /**
       * 根据id查询管理员人数
       *
       * @param agentId 代理商id
       * @return {@link List}<{@link ManagerPieDTO}>
       */
      List<ManagerPieDTO> selectAgentManagerCountById(@Param("id") Long agentId);

      /**
       * 查询客服代理商统计
       *
       * @return {@link List}<{@link CustomerServiceAgentStatisticsDTO}>
       */
      List<CustomerServiceAgentStatisticsDTO> selectCustomerServiceAgentStatistics();


      /**
       * 平台方首页-管理员饼图
       *
       * @param condition 条件
       * @return {@link List}<{@link ManagerPieDTO}>
       */
      List<ManagerPieDTO> managerPie(@Param("condition")IndexQueryCondition condition);

      /**
       * 一级代理商首页-二级代理商管理员饼图
       *
       * @param condition 条件
       * @return {@link List}<{@link ManagerPieDTO}>
       */
      List<ManagerPieDTO> subAgentIndexManagerPieByManager(@Param("condition")IndexQueryCondition condition);
}
