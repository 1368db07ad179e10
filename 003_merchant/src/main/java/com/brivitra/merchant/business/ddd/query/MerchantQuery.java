/*
 * Read-only merchant queries for several roles, each a thin layer over MerchantDalMapper. Paged
 * list searches run a count query first and fetch rows only when the count is positive. Detail
 * lookups for agents and managers first resolve the manager through ManagerQuery and check access
 * through MerchantDomainService. Dashboard line-chart methods merge per-date counts into a date
 * map from DateUtils.countMonth, and getCountList then turns them into running totals. Pie,
 * statistics and single-value methods pass their arguments straight to the mapper.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.conditon.IndexQueryCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.MerchantCondition;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantDTO;
import com.brivitra.merchant.query.dto.MerchantLineDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantOpenInfoDTO;
import com.brivitra.merchant.query.dto.MerchantPieDTO;
import com.brivitra.merchant.query.dto.MerchantStatisticsDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantDalMapper;
import com.brivitra.merchant.business.ddd.domain.service.MerchantDomainService;
import com.brivitra.merchant.business.ddd.domain.service.exception.ManagerNoExitException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNoAuthorityException;
import com.brivitra.merchant.business.ddd.query.exception.MerchantNoManagerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 * 商户查询类
 */
@Component
public class MerchantQuery {

    @Autowired
    private MerchantDalMapper merchantDalMapper;

    /**
     * Used to resolve the manager behind a condition's managerId; a null result is treated as an
     * unknown manager.
     */
    @Autowired
    private ManagerQuery managerQuery;

    @Autowired
    private MerchantDomainService merchantDomainService;

    /**
     * 查询所有商户列表（服务商权限）
     *
     */
    public PagingResult<MerchantDTO> searchAllMerchantListForFacilitator(MerchantCondition merchantCondition) {
        // A zero count returns the default PagingResult without issuing the list query.
        PagingResult<MerchantDTO> pagingResult = new PagingResult<>();
        int totalCount = merchantDalMapper.countAllByQueryConditionForFacilitator(merchantCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.selectAllMerchantListForFacilitator(merchantCondition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    /**
     * 查询所有的商户列表（运营人员权限）
     * @param merchantCondition
     * @return
     */
    public PagingResult<MerchantDTO> searchAllMerchantListForOperator(MerchantCondition merchantCondition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<>();
        // An unknown manager aborts with MerchantNoManagerException before any merchant query
        // runs.
        ManagerInfoDTO managerInfoDTO = managerQuery.getManagerInfoByManagerId(merchantCondition.getManagerId());
        if (managerInfoDTO == null) {
            throw new MerchantNoManagerException();
        }
        // The condition is mutated: its agentId is overwritten with the manager's agent, so the
        // count and list queries are scoped to that agent whatever the caller passed in.
        merchantCondition.setAgentId(managerInfoDTO.getAgentId());
        int totalCount = merchantDalMapper.countAllByQueryConditionForOperator(merchantCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.selectAllMerchantListForOperator(merchantCondition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    public PagingResult<MerchantDTO> searchAllMerchantListForManager(MerchantCondition merchantCondition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<>();
        // Only the manager's existence is checked here; unlike the operator variant, the
        // condition's agentId is left as the caller set it.
        ManagerInfoDTO managerInfoDTO = managerQuery.getManagerInfoByManagerId(merchantCondition.getManagerId());
        if (managerInfoDTO == null) {
            throw new MerchantNoManagerException();
        }
        int totalCount = merchantDalMapper.countAllByQueryConditionForManager(merchantCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.selectAllMerchantListForManager(merchantCondition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    /**
     * 查看商户详情
     *
     */
    public MerchantDTO searchMerchant(MerchantCondition merchantCondition) {
        // Returns whatever getDetail yields for the condition, with no role or authority check.
        MerchantDTO merchantDTO = merchantDalMapper.getDetail(merchantCondition);

        return merchantDTO;
    }

    /**
     * 通过商户id获取商户的基本信息
     * @param merchantId
     * @return
     */
    public MerchantBasicInfoDTO searchMerchantBasicInfo(Long merchantId){
        return merchantDalMapper.getMerchantBasicInfo(merchantId);
    }

    /**
     * 查询商户信息（代理商权限）
     * @param merchantCondition
     * @return
     */
    public MerchantDTO searchMerchantForAgent(MerchantCondition merchantCondition) {
        // This variant signals an unknown manager with ManagerNoExitException rather than
        // MerchantNoManagerException.
        ManagerInfoDTO managerInfoDTO = managerQuery.getManagerInfoByManagerId(merchantCondition.getManagerId());
        if (managerInfoDTO == null) {
            throw new ManagerNoExitException();
        }
        // When the domain check returns false, the method returns an empty MerchantDTO instead of
        // throwing.
        boolean flag = merchantDomainService.checkMerchantAuthorityForAgent(merchantCondition.getManagerId(), merchantCondition.getMerchantId());
        MerchantDTO merchantDTO = new MerchantDTO();
        if (flag) {
            merchantDTO = merchantDalMapper.getDetail(merchantCondition);
            // A merchant passes if the manager's agent is either its direct agent or its parent
            // agent (pAgentId); any other match throws MerchantNoAuthorityException.
            if (managerInfoDTO.getAgentId() != merchantDTO.getAgentId().longValue() && managerInfoDTO.getAgentId() != merchantDTO.getPAgentId().longValue()) {
                throw new MerchantNoAuthorityException();
            }
        }
        return merchantDTO;
    }

    /**
     * Same flow as searchMerchantForAgent, but it reuses the agent authority check, and only a
     * match on the merchant's direct agentId passes.
     */
    public MerchantDTO searchMerchantForManager(MerchantCondition merchantCondition) {
        ManagerInfoDTO managerInfoDTO = managerQuery.getManagerInfoByManagerId(merchantCondition.getManagerId());
        if (managerInfoDTO == null) {
            throw new MerchantNoManagerException();
        }
        boolean flag = merchantDomainService.checkMerchantAuthorityForAgent(merchantCondition.getManagerId(), merchantCondition.getMerchantId());
        MerchantDTO merchantDTO = new MerchantDTO();
        if (flag) {
            merchantDTO = merchantDalMapper.getDetail(merchantCondition);
            // Parent-agent ownership is not accepted here, so a merchant under a sub-agent is
            // rejected.
            if (managerInfoDTO.getAgentId() != merchantDTO.getAgentId().longValue()) {
                throw new MerchantNoAuthorityException();
            }
        }
        return merchantDTO;

    }

    /**
     * 查询所有的商户列表（代理商权限）
     *
     */
    public PagingResult<MerchantDTO> merchantSearchAll(Long subAgentId, Integer pageNo, Integer pageSize) {
        // The page number and size are wrapped in a Page object, which selectMerchantSearchAll
        // takes alongside the sub-agent id.
        Page page = new Page();
        page.setPageNO(pageNo);
        page.setEveryPageCount(pageSize);

        List<MerchantDTO> dtoList = new ArrayList<MerchantDTO>();
        // Unlike the other list searches, total is always set, even to zero, and items is an empty
        // list rather than left unset when nothing matches.
        int total = merchantDalMapper.countMerchantSearchAll(subAgentId);
        if (total > 0){
            dtoList = merchantDalMapper.selectMerchantSearchAll(subAgentId, page);
        }
        PagingResult<MerchantDTO> pagingResult = new PagingResult<>();
        pagingResult.setTotal(total);
        pagingResult.setItems(dtoList);
        return pagingResult;
    }

    public long getPAgentId(long id) {
        // Returned as a primitive long, so the mapper result is unboxed.
        return merchantDalMapper.getPAgentId(id);
    }

    public int isMerchantNumOnly(String num) {
        return merchantDalMapper.isMerchantNumOnly(num);
    }


    // 代理商首页商户折线数据查询
    public List<MerchantLineDTO> searchMerchantLine(IndexQueryCondition condition) {
        // The keys of the map from countMonth decide which dates appear on the chart. Each query
        // row then overwrites the value for its date, and a date missing from the map is added as
        // a new key.
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        List<MerchantLineDTO> dtoList = merchantDalMapper.selectMerchantLine(condition);
        // Baseline count taken at createJoinTime; getCountList adds each date's new count onto it.
        Integer count = merchantDalMapper.selectCountByTime(condition.getCreateJoinTime());
        for(MerchantLineDTO dto:dtoList){
            // A date returned twice keeps the last row's newCount.
            map.put(dto.getDateTime(),dto.getNewCount());
        }
        return getCountList(map, count);
    }
    public List<MerchantPieDTO> searchMerchantPie(IndexQueryCondition condition) {
        // Passed straight through with the same condition that the line chart uses.
        return merchantDalMapper.selectMerchantPie(condition);
    }

    public MerchantStatisticsDTO searchMerchantStatistics(){
        return merchantDalMapper.selectMerchantStatistics();
    }

    public MerchantStatisticsDTO searchMerchantStatisticsSelf(Long managerId){
        return merchantDalMapper.selectMerchantStatisticsSelf(managerId);
    }

    public List<MerchantLineDTO> searchMerchantLineSelf(IndexQueryCondition condition) {
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        List<MerchantLineDTO> dtoList = merchantDalMapper.selectMerchantLineSelf(condition);
        // The baseline for this variant comes from a condition-based query, not from the join time
        // alone.
        Integer count = merchantDalMapper.selectMerchantLineSelfSun(condition);
        for(MerchantLineDTO dto:dtoList){
            map.put(dto.getDateTime(),dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantPieDTO> searchMerchantPieSelf(IndexQueryCondition condition) {
        return merchantDalMapper.selectMerchantPieSelf(condition);
    }

    public List<MerchantLineDTO> merchantLine(IndexQueryCondition condition) {
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        List<MerchantLineDTO> dtoList = merchantDalMapper.merchantLine(condition);
        // Same merge as searchMerchantLine, but with merchantLine and merchantLineSun as the row
        // and baseline queries.
        Integer count = merchantDalMapper.merchantLineSun(condition);
        for(MerchantLineDTO dto:dtoList){
            map.put(dto.getDateTime(),dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantLineDTO> merchantLineSelf(IndexQueryCondition condition) {
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        List<MerchantLineDTO> dtoList = merchantDalMapper.merchantLineSelf(condition);
        // The Self variant swaps in the self-scoped mapper queries; the merge and running total
        // are unchanged.
        Integer count = merchantDalMapper.merchantLineSunSelf(condition);
        for(MerchantLineDTO dto:dtoList){
            map.put(dto.getDateTime(),dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantPieDTO> merchantPie(IndexQueryCondition condition) {
        return merchantDalMapper.merchantPie(condition);
    }

    public List<MerchantPieDTO> merchantPieSelf(IndexQueryCondition condition) {
        return merchantDalMapper.merchantPieSelf(condition);
    }

    public int agentStatisticsMerchant(Long managerId) {
        return merchantDalMapper.agentStatisticsMerchant(managerId);
    }

    public int agentStatisticsMerchantSelf(Long managerId) {
        return merchantDalMapper.agentStatisticsMerchantSelf(managerId);
    }

    public List<MerchantLineDTO> subAgentIndexMerchantLine(IndexQueryCondition condition) {
        // Here the rows are fetched before the date map is built; the order of the two calls does
        // not change the result.
        List<MerchantLineDTO> dtoList =  merchantDalMapper.subAgentIndexMerchantLine(condition);
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        Integer count = merchantDalMapper.subAgentIndexMerchantLineCount(condition);
        for(MerchantLineDTO dto:dtoList){
            map.put(dto.getDateTime(),dto.getNewCount());
        }
        return getCountList(map,count);
    }


    public List<MerchantLineDTO> subAgentIndexMerchantLineSelf(IndexQueryCondition condition) {
        List<MerchantLineDTO> dtoList = merchantDalMapper.subAgentIndexMerchantLineSelf(condition);
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        // Baseline for the self-scoped sub-agent chart; null would fail in getCountList.
        Integer count = merchantDalMapper.subAgentIndexMerchantLineCountSelf(condition);
        for(MerchantLineDTO dto:dtoList){
            map.put(dto.getDateTime(),dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public Integer subAgentStatisticsMerchant(Long managerId) {
        return merchantDalMapper.subAgentStatisticsMerchant(managerId);
    }

    public Integer subAgentStatisticsMerchantSelf(Long managerId) {
        return merchantDalMapper.subAgentStatisticsMerchantSelf(managerId);
    }

    /**
     * Builds one point per map entry, in the map's iteration order. currentCount is the running
     * sum of count plus every newCount so far: with count 10 and entries 3, 0, 5 the points read
     * 13, 13, 18. count and every value must be non-null, because the addition unboxes them.
     */
    private List<MerchantLineDTO> getCountList(Map<String, Integer> map, Integer count) {
        List<MerchantLineDTO> dtoList = new ArrayList<>();
        for (Map.Entry<String,Integer> entry : map.entrySet()) {
            MerchantLineDTO dto = new MerchantLineDTO();
            dto.setDateTime(entry.getKey());
            dto.setNewCount(entry.getValue());
            count = count + dto.getNewCount();
            dto.setCurrentCount(count);
            dtoList.add(dto);
        }
        return dtoList;
    }


    /*登录用户 点击详情查询商户信息*/
    public MerchantDTO searchMerchantDetail(Long id) {
        // A condition carrying only merchantId, so that the shared getDetail query can be reused.
        MerchantCondition condition  = new MerchantCondition();
        condition.setMerchantId(id);
        return merchantDalMapper.getDetail(condition);
    }

    /*查询所有的商户列表（客服权限——个人）*/
    public PagingResult<MerchantDTO> searchAllMearchantListForCustomerService(MerchantCondition condition) {
        PagingResult<MerchantDTO> pagingResult  =  new PagingResult<MerchantDTO>();
        // Same count-then-list pattern, using the mapper's customer-service queries.
        Integer totalCount = merchantDalMapper.countAllMerchantListForCustomerService(condition);
        if (totalCount > 0 ) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.searchAllMerchantListForCustomerService(condition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    /*查询所有的商户列表（客服权限——组长、服务专员）*/
    public PagingResult<MerchantDTO> searchAllMearchantListForCustomerServiceHign(MerchantCondition condition) {
        PagingResult<MerchantDTO> pagingResult  =  new PagingResult<MerchantDTO>();
        // The higher-role variant differs only in the mapper queries, which use the High versions.
        Integer totalCount = merchantDalMapper.countAllMerchantListForCustomerServiceHigh(condition);
        if (totalCount > 0 ) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.searchAllMerchantListForCustomerServiceHigh(condition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }
    /**
     * 通过商户号或外部商户号查商户信息
     * @param orgId
     * @param outMerchantNo
     * @param merchantNo
     * @return
     */
    public MerchantOpenInfoDTO fromMerchantByMerchantNoOrOutMerchantNo(String orgId, String outMerchantNo, String merchantNo) {
        // An empty orgId is rejected before any lookup.
        if("".equals(orgId)){
            throw new MerchantException("机构号不能为空");
        }
        MerchantOpenInfoDTO merchantOpenInfoDTO = new MerchantOpenInfoDTO();
        // At least one of merchantNo and outMerchantNo must be non-null.
        if(merchantNo == null && outMerchantNo == null){
            throw new MerchantException("商户号和外部商户号特殊选填二选一");
        }
        if(outMerchantNo != null){
            merchantOpenInfoDTO = merchantDalMapper.getOutMerchantNo(outMerchantNo, orgId);
        }
        // When both numbers are given, this second lookup replaces the outMerchantNo result, so
        // merchantNo wins.
        if(merchantNo != null){
            merchantOpenInfoDTO = merchantDalMapper.getMerchantNo(merchantNo, orgId);
        }
        return merchantOpenInfoDTO;
    }


}
