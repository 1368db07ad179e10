/*
 * Answers merchant queries for several back-office roles and for dashboard charts. Paged list
 * methods share one pattern: a count query, then the list query only when the count is above zero.
 * Role-specific variants first resolve the manager through ManagerQuery and fail when the manager
 * is unknown. The line-chart methods build a month-keyed map, lay the mapper's per-month new
 * counts over it, and pass it to getCountList. That method adds a running cumulative total to each
 * month, starting from a baseline count. Most other methods are direct pass-throughs to
 * MerchantDalMapper.
 */
package com.brivitra.merchant.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.page.Page;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantNoAuthorityException;
import com.brivitra.merchant.business.ddd.domain.service.exception.ManagerNoExitException;
import com.brivitra.merchant.business.ddd.domain.service.exception.MerchantException;
import com.brivitra.merchant.business.ddd.query.exception.MerchantNoManagerException;
import com.brivitra.merchant.business.ddd.domain.service.MerchantDomainService;
import com.brivitra.merchant.query.condition.IndexQueryCondition;
import com.brivitra.merchant.query.condition.MerchantCondition;
import com.brivitra.merchant.query.dal.mapper.MerchantDalMapper;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.query.dto.MerchantDTO;
import com.brivitra.merchant.query.dto.MerchantLineDTO;
import com.brivitra.merchant.query.dto.MerchantOpenInfoDTO;
import com.brivitra.merchant.query.dto.MerchantPieDTO;
import com.brivitra.merchant.query.dto.MerchantStatisticsDTO;
import com.brivitra.merchant.business.ddd.query.ManagerQuery;
import com.brivitra.merchant.business.ddd.dal.dto.ManagerInfoDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: 查询指定商户信息（总后台机构商户查询）
 **/
@Component
public class MerchantQuery{

    @Autowired
    private MerchantDalMapper merchantDalMapper;
    @Autowired
    private ManagerQuery managerQuery;
    @Autowired
    private MerchantDomainService merchantDomainService;

    /**
     * Unlike the operator and manager variants, no manager lookup is made here; the condition goes
     * to the mapper unchanged. A zero count leaves total and items at PagingResult's defaults.
     */
    public PagingResult<MerchantDTO> searchAllMerchantListForFacilitator(MerchantCondition merchantCondition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<MerchantDTO>();
        int totalCount = merchantDalMapper.countAllByQueryConditionForFacilitator(merchantCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.selectAllMerchantListForFacilitator(merchantCondition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }


    /**
     * Fails with MerchantNoManagerException when the manager id does not resolve.
     */
    public PagingResult<MerchantDTO> searchAllMerchantListForOperator(MerchantCondition merchantCondition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<MerchantDTO>();
        ManagerInfoDTO managerInfoDTO = managerQuery.getManagerInfoByManagerId(merchantCondition.getManagerId());
        if (managerInfoDTO == null) {
            throw new MerchantNoManagerException();
        }
        // Replaces any agentId already on the condition with the manager's own agent id, so the
        // count and list queries for operators are scoped to that agent.
        merchantCondition.setAgentId(managerInfoDTO.getAgentId());
        int totalCount = merchantDalMapper.countAllByQueryConditionForOperator(merchantCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantDTO> merchantList = merchantDalMapper.selectAllMerchantListForOperator(merchantCondition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    /**
     * The manager must exist, but unlike the operator variant the condition's agentId is not
     * rewritten. The condition is passed to the manager-specific count and list queries as given.
     */
    public PagingResult<MerchantDTO> searchAllMerchantListForManager(MerchantCondition merchantCondition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<MerchantDTO>();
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


    public MerchantDTO searchMerchant(MerchantCondition merchantCondition) {
        return merchantDalMapper.getDetail(merchantCondition);
    }

    public MerchantBasicInfoDTO searchMerchantBasicInfo(Long merchantId) {
        return merchantDalMapper.getMerchantBasicInfo(merchantId);
    }

    /**
     * Loads a merchant's detail for an agent-side manager. An unknown manager throws
     * ManagerNoExitException. When checkMerchantAuthorityForAgent returns false, no query runs and
     * an empty MerchantDTO is returned instead of an exception.
     */
    public MerchantDTO searchMerchantForAgent(MerchantCondition merchantCondition) {
        ManagerInfoDTO managerInfoDTO = managerQuery.getManagerInfoByManagerId(merchantCondition.getManagerId());
        if (managerInfoDTO == null) {
            throw new ManagerNoExitException();
        }
        boolean flag = merchantDomainService.checkMerchantAuthorityForAgent(merchantCondition.getManagerId(), merchantCondition.getMerchantId());

        MerchantDTO merchantDTO = new MerchantDTO();
        if (flag) {
            merchantDTO = merchantDalMapper.getDetail(merchantCondition);

            // After the authority check passes, the detail is checked a second time. If the !=
            // tests find the manager's agent id differs from both the merchant's agentId and its
            // pAgentId, MerchantNoAuthorityException is thrown.
            if (managerInfoDTO.getAgentId() != merchantDTO.getAgentId()&&managerInfoDTO.getAgentId() != merchantDTO.getPAgentId()) {
                throw new MerchantNoAuthorityException();
            }
        }
        return merchantDTO;
    }

    /**
     * Follows searchMerchantForAgent with two differences. An unknown manager throws
     * MerchantNoManagerException. The post-load check accepts only the merchant's own agentId, not
     * the parent agent id.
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
            if (managerInfoDTO.getAgentId() != merchantDTO.getAgentId()) {
                throw new MerchantNoAuthorityException();
            }
        }
        return merchantDTO;
    }

    /**
     * Builds the Page from pageNo and pageSize itself rather than taking paging from a condition
     * object. Unlike the other list methods, total is always set, even to zero. Items is an empty
     * list when the count is zero.
     */
    public PagingResult<MerchantDTO> merchantSearchAll(Long subAgentId ,Integer pageNo ,Integer pageSize) {
        Page page = new Page();
        page.setPageNumber(pageNo);
        page.setPageSize(pageSize);
        List<MerchantDTO> dtoList = new ArrayList<>();
        int total = merchantDalMapper.countMerchantSearchAll(subAgentId);
        if (total > 0) {
            dtoList = merchantDalMapper.selectMerchantSearchAll(subAgentId,page);
        }
        PagingResult<MerchantDTO> pagingResult = new PagingResult<MerchantDTO>();
        pagingResult.setTotal(total);
        pagingResult.setItems(dtoList);
        return pagingResult;
    }

    public long getPAgentId(long id) {
        return merchantDalMapper.getPAgentId( id);
    }

    public int isMerchantNumOnly(String num) {
        return merchantDalMapper.isMerchantNumOnly( num);
    }

    /**
     * The month map comes from DateUtils.countMonth over the condition's end and join times. The
     * mapper's rows then overwrite or add the entry for each month key they carry. The baseline is
     * the total number of merchants before the start time, so each point's current count is a
     * running total across all time, not just across the window.
     */
    public List<MerchantLineDTO> searchMerchantLine(IndexQueryCondition condition){
        //获取日期的月份
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        List<MerchantLineDTO> dtoList = merchantDalMapper.selectMerchantLine(condition);
        //获取起始时间前的商户累计数量
        Integer count = merchantDalMapper.selectCountByTime(condition.getCreateJoinTime());
        for (MerchantLineDTO dto : dtoList) {
            map.put(dto.getDateTime(), dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantPieDTO> searchMerchantPie(IndexQueryCondition condition) {
        return merchantDalMapper.selectMerchantPie(condition);
    }

    public MerchantStatisticsDTO searchMerchantStatistics(){
        return merchantDalMapper.selectMerchantStatistics();
    }

    public MerchantStatisticsDTO searchMerchantStatisticsSelf(Long managerId) {
        return merchantDalMapper.selectMerchantStatisticsSelf(managerId);
    }

    /**
     * Uses the same merge as searchMerchantLine, but the per-month rows and the baseline come from
     * the "Self" mapper queries, which are given the whole condition.
     */
    public List<MerchantLineDTO> searchMerchantLineSelf(IndexQueryCondition condition) {
        //获取时间段内的日期
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        List<MerchantLineDTO> dtoList = merchantDalMapper.selectMerchantLineSelf(condition);
        Integer count =merchantDalMapper.selectMerchantLineSelfSun(condition);
        for (MerchantLineDTO dto : dtoList) {
            map.put(dto.getDateTime(), dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantPieDTO> searchMerchantPieSelf(IndexQueryCondition condition) {
        return merchantDalMapper.selectMerchantPieSelf(condition);
    }

    /**
     * 获取时间段内的商户折线图数据
     */
    public List<MerchantLineDTO> merchantLine(IndexQueryCondition condition) {
        //获取时间段内的日期
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        // Months with no row from the mapper keep whatever value countMonth put in the map.
        List<MerchantLineDTO> dtoList = merchantDalMapper.merchantLine(condition);
        //获取起始的商户累计量
        Integer count =merchantDalMapper.merchantLineSun(condition);
        for (MerchantLineDTO dto : dtoList) {
            map.put(dto.getDateTime(), dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantLineDTO> merchantLineSelf(IndexQueryCondition condition) {
        //获取时间段内的日期
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        // The baseline from merchantLineSunSelf is added first, so the running totals start from
        // it.
        List<MerchantLineDTO> dtoList = merchantDalMapper.merchantLineSelf(condition);
        //获取起始的商户累计量
        Integer count =merchantDalMapper.merchantLineSunSelf(condition);
        for (MerchantLineDTO dto : dtoList) {
            map.put(dto.getDateTime(), dto.getNewCount());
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

    /**
     * The mapper is queried before the month map is built. The order makes no difference, because
     * rows are merged only after both exist.
     */
    public List<MerchantLineDTO> subAgentIndexMerchantLine(IndexQueryCondition condition) {
        List<MerchantLineDTO> dtoList = merchantDalMapper.subAgentIndexMerchantLine(condition);
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        Integer count = merchantDalMapper.subAgentIndexMerchantLineCount(condition);
        for (MerchantLineDTO dto : dtoList) {
            map.put(dto.getDateTime(), dto.getNewCount());
        }
        return getCountList(map, count);
    }

    public List<MerchantLineDTO> subAgentIndexMerchantLineSelf(IndexQueryCondition condition) {
        List<MerchantLineDTO> dtoList = merchantDalMapper.subAgentIndexMerchantLineSelf(condition);
        Map<String, Integer> map = DateUtils.countMonth(condition.getCreateEndTime(), condition.getCreateJoinTime());
        Integer count = merchantDalMapper.subAgentIndexMerchantLineCountSelf(condition);
        for (MerchantLineDTO dto : dtoList) {
            map.put(dto.getDateTime(), dto.getNewCount());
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
     * Walks the map in its own iteration order, so the output order depends on the map type that
     * countMonth returns. Example: a baseline of 10 with monthly new counts 3, 0 and 5 gives
     * current counts 13, 13 and 18. The count parameter is reassigned as the running total, and
     * the caller's value is not changed.
     */
    private List<MerchantLineDTO> getCountList(Map<String, Integer> map ,Integer count) {
        List<MerchantLineDTO> dtoList = new ArrayList<>();
        for (Map.Entry<String,Integer> entry:map.entrySet()) {
            MerchantLineDTO dto = new MerchantLineDTO();
            dto.setDateTime(entry.getKey());
            dto.setNewCount(entry.getValue());
            count=count+dto.getNewCount();
            dto.setCurrentCount(count);
            dtoList.add(dto);
        }
        return dtoList;
    }

    /*运营中心--商户查看*/
    public MerchantDTO searchMerchantDetail(Long id) {
        // A condition holding only the merchant id is built, so the shared getDetail query applies
        // no manager or agent scoping here.
        MerchantCondition condition = new MerchantCondition();
        condition.setMerchantId(id);
        //获取商户详情
        return merchantDalMapper.getDetail(condition);
    }

    /**
     * 总后台--客服列表要展示的商户详情
     *
     * @param condition 查询条件对象
     * @return 商户DTO分页统计
     */
    public PagingResult<MerchantDTO> searchAllMearchantListForCustomerService(MerchantCondition condition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<>();
        // 总记录数
        Integer totalCount = merchantDalMapper.countAllMerchantListForCustomerService(condition);
        if (totalCount>0) {
            pagingResult.setTotal(totalCount);
            //获取具体列表
            List<MerchantDTO> merchantList = merchantDalMapper.searchAllMerchantListForCustomerService(condition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    /**
     * 总后台--高级客服列表要展示的商户详情
     *
     * @param condition 查询条件对象
     * @return 商户DTO分页统计
     */
    public PagingResult<MerchantDTO> searchAllMearchantListForCustomerServiceHign(MerchantCondition condition) {
        PagingResult<MerchantDTO> pagingResult = new PagingResult<>();
        // 总记录数
        Integer totalCount = merchantDalMapper.countAllMerchantListForCustomerServiceHigh(condition);
        if (totalCount>0) {
            pagingResult.setTotal(totalCount);
            //获取具体列表
            List<MerchantDTO> merchantList = merchantDalMapper.searchAllMerchantListForCustomerServiceHigh(condition);
            pagingResult.setItems(merchantList);
        }
        return pagingResult;
    }

    public MerchantOpenInfoDTO fromMerchantByMerchantNoOrOutMerchantNo(String orgId, String outMerchantNo, String merchantNo) {
        // Only an empty orgId string is rejected at this point.
        if ("".equals(orgId)) {
            throw new MerchantException("机构号不能为空");
        }
        MerchantOpenInfoDTO merchantOpenInfoDTO = new MerchantOpenInfoDTO();
        // At least one of merchantNo and outMerchantNo must be non-null.
        if (merchantNo == null && outMerchantNo == null) {
            throw new MerchantException("商户号和外部商户号特殊选填二选一");
        }
        if (outMerchantNo != null) {
            merchantOpenInfoDTO = merchantDalMapper.getOutMerchantNo(outMerchantNo, orgId);
        }
        // This lookup runs after the outMerchantNo lookup. When both numbers are supplied, the
        // merchantNo result replaces the other one. A lookup that finds nothing can leave the
        // returned value null.
        if (merchantNo != null) {
            merchantOpenInfoDTO = merchantDalMapper.getMerchantNo(merchantNo, orgId);
        }
        return merchantOpenInfoDTO;
    }
}
