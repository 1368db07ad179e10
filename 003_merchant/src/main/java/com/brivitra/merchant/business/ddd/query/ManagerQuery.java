/*
 * Read-only facade over ManagerDalMapper for service staff data: staff details and lists, the
 * merchants and agents tied to a staff member, shift lists and pie-chart statistics. Most methods
 * pass their arguments straight to one mapper call and return its list. The three paged searches
 * first run a count query and only fetch rows when the count is positive, so no row query runs for
 * an empty result.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.conditon.IndexQueryCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerInfoDal;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerSearchAgentCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.ManagerSearchMerchantCondition;
import com.brivitra.merchant.business.ddd.dal.dto.CustomerServiceAgentStatisticsDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerPieDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerSearchAgentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerSearchMerchantDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerShiftListDTO;
import com.brivitra.merchant.business.ddd.dal.dto.ManagetListTransformDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.ManagerDalMapper;
import com.brivitra.merchant.business.ddd.domain.service.exception.ManagerNoExitException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 服务人员query
 */
@Component
public class ManagerQuery {

    /**
     * Sole data source; this class holds no other state and caches nothing.
     */
    @Autowired
    private ManagerDalMapper managerDalMapper;

    public ManagerInfoDTO getManagerInfoByManagerId(Long managerId){
        // A null id is rejected with ManagerNoExitException before any query; a non-null id that
        // matches nothing is passed through, and whatever the mapper yields is returned.
        if(managerId==null){
            throw new ManagerNoExitException();
        }
        // The mapper takes a ManagerInfoDal condition object, so the id is wrapped rather than
        // passed bare.
        ManagerInfoDal managerInfoDal=new ManagerInfoDal();
        managerInfoDal.setManagerId(managerId);
        return managerDalMapper.selectManagerInfoByManagerId(managerInfoDal);
    }


    public List<ManagerInfoDTO> getManagerListByRoleCode(String code){
        return managerDalMapper.selectManagerListByRoleCode(code);
    }

    /**
     * agentId is passed to both queries alongside the condition, so the count and the rows come
     * from the same filter.
     */
    public PagingResult<ManagetListTransformDTO> searchSelfManagerList(ManagerCondition managerCondition,Long agentId){
        PagingResult<ManagetListTransformDTO> pagingResult = new PagingResult<>();
        int totalCount=managerDalMapper.countAllManagetList(managerCondition,agentId);
        // Count first: a count of 0 skips the row query, leaving total unset and items as an empty
        // list rather than null.
        if(totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<ManagetListTransformDTO> managetList = managerDalMapper.allManagetList(managerCondition,agentId);
            pagingResult.setItems(managetList);
        }else{
            List<ManagetListTransformDTO> managetList = new ArrayList<>();
            pagingResult.setItems(managetList);
        }
        return pagingResult;
    }


    /**
     * The merchant, agent, sub-agent and staff shift lists each map to their own mapper query
     * keyed by the staff id; the staff variant also takes an agent id.
     */
    public List<ManagerShiftListDTO> searchMerchantShiftLis(Long managerId) {
        return managerDalMapper.searchMerchantShiftLis(managerId);
    }

    public List<ManagerShiftListDTO> searchAgentShiftLis(Long managerId) {
        return managerDalMapper.searchAgentShiftLis(managerId);
    }
    public List<ManagerShiftListDTO> searchSubAgentShiftLis(Long managerId) {
        return managerDalMapper.searchSubAgentShiftLis(managerId);
    }


    public List<ManagerShiftListDTO> searchManagerShiftLis(Long agentId,Long managerId) {
        return managerDalMapper.searchManagerShiftLis(agentId ,managerId);
    }

    public PagingResult<ManagerSearchMerchantDTO> searchMerchantByManagerId(ManagerSearchMerchantCondition managerSearchMerchantCondition) {
        PagingResult<ManagerSearchMerchantDTO> pagingResult = new PagingResult<>();
        // Same count-then-fetch pattern as searchSelfManagerList; the whole filter comes from the
        // condition object.
        int totalCount=managerDalMapper.countMerchantListByManagerId(managerSearchMerchantCondition);
        if(totalCount>0){
            pagingResult.setTotal(totalCount);
            List<ManagerSearchMerchantDTO> managetList = managerDalMapper.merchantListByManagerId(managerSearchMerchantCondition);
            pagingResult.setItems(managetList);
        }else{
            List<ManagerSearchMerchantDTO> managetList = new ArrayList<>();
            pagingResult.setItems(managetList);
        }
        return pagingResult;
    }

    /**
     * Agent counterpart of searchMerchantByManagerId; with 0 matches, items is an empty list and
     * total is not set.
     */
    public PagingResult<ManagerSearchAgentDTO> searchAgentByManagerId(ManagerSearchAgentCondition managerSearchAgentCondition) {
        PagingResult<ManagerSearchAgentDTO> pagingResult = new PagingResult<>();
        int totalCount=managerDalMapper.countAgentListByManagerId(managerSearchAgentCondition);
        if(totalCount>0){
            pagingResult.setTotal(totalCount);
            List<ManagerSearchAgentDTO> managetList = managerDalMapper.agentListByManagerId(managerSearchAgentCondition);
            pagingResult.setItems(managetList);
        }else{
            List<ManagerSearchAgentDTO> managetList = new ArrayList<>();
            pagingResult.setItems(managetList);
        }
        return pagingResult;
    }

    /**
     * Reads the pie data from selectAgentManagerCountById for the given staff id.
     */
    public List<ManagerPieDTO> searchManagerPie(Long managerId) {
        return managerDalMapper.selectAgentManagerCountById(managerId);
    }

    /**
     * Takes no arguments, so the caller cannot narrow the result by staff or agent.
     */
    public List<CustomerServiceAgentStatisticsDTO> searchCustomerServiceAgentStatistics() {
        return managerDalMapper.selectCustomerServiceAgentStatistics();
    }

    /**
     * 业务员饼状图
     */
    public List<ManagerPieDTO> managerPie(IndexQueryCondition condition) {
        // The whole IndexQueryCondition is handed to the mapper unchanged.
        return managerDalMapper.managerPie(condition);
    }

    /**
     * 按下级代理商查询业务员饼状图数据
     */
    public List<ManagerPieDTO> getMerchantNumBySubAgent(IndexQueryCondition condition) {
        // Takes the same condition type as managerPie but runs the sub-agent query
        // subAgentIndexManagerPieByManager.
        return managerDalMapper.subAgentIndexManagerPieByManager(condition);
    }
}
