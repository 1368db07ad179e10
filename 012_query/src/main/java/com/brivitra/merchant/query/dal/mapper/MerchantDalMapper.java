/*
 * MyBatis mapper for merchant queries, grouped by the caller's role. The facilitator, operator,
 * manager and customer-service roles each get a count method and a list method over the same
 * MerchantCondition, while the home-page trend, pie and statistics methods take an
 * IndexQueryCondition bound as condition or a managerId. A single argument without @Param lets the
 * SQL read its properties with no prefix, while annotated arguments must be addressed by their
 * annotated name. Methods that return primitive int or long, such as getPAgentId, make MyBatis
 * throw when the statement yields null, whereas Integer returns pass the null through.
 */
package com.brivitra.merchant.query.dal.mapper;

import com.brivitra.commons.page.Page;
import com.brivitra.merchant.query.condition.IndexQueryCondition;
import com.brivitra.merchant.query.condition.MerchantCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.query.dto.MerchantDTO;
import com.brivitra.merchant.query.dto.MerchantLineDTO;
import com.brivitra.merchant.query.dto.MerchantOpenInfoDTO;
import com.brivitra.merchant.query.dto.MerchantPieDTO;
import com.brivitra.merchant.query.dto.MerchantStatisticsDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantDalMapper {
    /**
     * Paired with selectAllMerchantListForFacilitator, which takes the same MerchantCondition. The
     * SQL refers to its properties directly, with no prefix.
     */
    int countAllByQueryConditionForFacilitator(MerchantCondition condition);

    List<MerchantDTO> selectAllMerchantListForFacilitator(MerchantCondition condition);

    /**
     * Count half of the operator pair, taking the same condition as
     * selectAllMerchantListForOperator.
     */
    int countAllByQueryConditionForOperator(MerchantCondition condition);

    List<MerchantDTO> selectAllMerchantListForOperator(MerchantCondition condition);

    /**
     * Count half of the manager pair, taking the same condition as
     * selectAllMerchantListForManager.
     */
    int countAllByQueryConditionForManager(MerchantCondition condition);

    List<MerchantDTO> selectAllMerchantListForManager(MerchantCondition condition);

    /**
     * Maps a single row: MyBatis returns null when nothing matches and throws
     * TooManyResultsException when the condition matches several rows.
     */
    MerchantDTO getDetail(MerchantCondition condition);

    /**
     * MyBatis binds the lone unannotated Long whatever name the SQL uses. The result type comes
     * from the business dal dto package, not from query.dto.
     */
    MerchantBasicInfoDTO getMerchantBasicInfo(Long merchantId);

    /**
     * 根据子商户ID获取说在代理商Id
     * @param agentId 子商户ID
     * @return 父代理Id
     */
    long getPAgentId(long agentId);
    /**
     * 校验商户号是否全局可用
     * @param merchantNo 商户号
     * @return 可用结果
     */
    int isMerchantNumOnly(String merchantNo);

    /**
     * 商户管理-搜索商户
     * @param agentId 代理商id
     * @return 商户数量
     */
    int countMerchantSearchAll(@Param("agentId") Long agentId);

    /**
     * 商户管理-搜索商户
     * @param agentId 代理商id
     * @param page 分页信息
     * @return 商户列表
     */
    List<MerchantDTO> selectMerchantSearchAll(@Param("agentId") Long agentId, @Param("page") Page page);

    /**
     * 根据客服id所属的部门 搜索商户数量
     * 若无部门,则id为客服id
     */
    Integer countAllMerchantListForCustomerService(MerchantCondition condition);

    /**
     * 根据客服id所属的部门 搜索商户列表
     * 若无部门,则id为客服id
     */
    List<MerchantDTO> searchAllMerchantListForCustomerService(MerchantCondition condition);

    /**
     * 高级搜索商户数量
     */
    Integer countAllMerchantListForCustomerServiceHigh(MerchantCondition condition);


    /**
     * 高级搜索商户列表
     */
    List<MerchantDTO> searchAllMerchantListForCustomerServiceHigh(MerchantCondition condition);

    /**
     * 获取代理商总计商户数量列表
     */
    List<MerchantLineDTO> selectMerchantLine(@Param("condition")IndexQueryCondition condition);

    /**
     * 截至当前时间后台所有总计商户数量
     */
    Integer selectCountByTime(@Param("time") String time);

    /**
     * 获取代理商下商户统计饼状图
     * @return  当前数量商户列表
     */
    List<MerchantPieDTO> selectMerchantPie(@Param("condition") IndexQueryCondition condition);

    /**
     * 代理商首页获取商户统计数量
     */
    MerchantStatisticsDTO selectMerchantStatistics();

    /**
     * 当前用户新增商户数
     */
    MerchantStatisticsDTO selectMerchantStatisticsSelf(@Param("managerId")Long agentId);

    /**
     * Self variant of selectMerchantLine, taking the same IndexQueryCondition under the condition
     * prefix, as in condition.managerId, condition.createJoinTime and condition.createEndTime.
     */
    List<MerchantLineDTO> selectMerchantLineSelf(@Param("condition")IndexQueryCondition condition);

    /**
     * Returns one total as a primitive int over the same condition as selectMerchantLineSelf, so a
     * null result throws.
     */
    int selectMerchantLineSelfSun(@Param("condition")IndexQueryCondition condition);

    /**
     * Pie counterpart of selectMerchantLineSelf, bound the same way.
     */
    List<MerchantPieDTO> selectMerchantPieSelf(@Param("condition")IndexQueryCondition condition);

    /**
     * 代理商获取总计商户数量列表
     */
    List<MerchantLineDTO> merchantLine(@Param("condition")IndexQueryCondition condition);

    /**
     * 截至当前时间后台所有总计商户数量
     */
    int merchantLineSun(@Param("condition")IndexQueryCondition condition);

    /**
     * 当前用户获取商户统计数量(根据时间)
     */
    List<MerchantLineDTO> merchantLineSelf(@Param("condition")IndexQueryCondition condition);

    /**
     * 当前用户截至当前时间之前总计商户数量
     */
    int merchantLineSunSelf(@Param("condition")IndexQueryCondition condition);

    /**
     * 获取代理商下商户统计饼状图
     */
    List<MerchantPieDTO> merchantPie(@Param("condition")IndexQueryCondition condition);

    /**
     * 当前用户下商户统计饼状图
     */
    List<MerchantPieDTO> merchantPieSelf(@Param("condition")IndexQueryCondition condition);

    /**
     * Binds the id as managerId. The int return means the statement must yield a number, or
     * MyBatis throws.
     */
    int agentStatisticsMerchant(@Param("managerId")Long managerId);

    /**
     * Self variant of agentStatisticsMerchant with the same binding. Compare
     * selectMerchantStatisticsSelf, whose Java parameter agentId is also exposed to the SQL as
     * managerId.
     */
    int agentStatisticsMerchantSelf(@Param("managerId")Long managerId);

    /**
     * 下级代理商商户新增趋势（选择时间）
     */
    List<MerchantLineDTO> subAgentIndexMerchantLine(@Param("condition") IndexQueryCondition condition);

    /**
     * 截至当前时间后台所有总计商户数量
     */
    int subAgentIndexMerchantLineCount(@Param("condition") IndexQueryCondition condition);

    /**
     * 当前下级用户获取商户统计数量(根据时间)
     */
    List<MerchantLineDTO> subAgentIndexMerchantLineSelf(@Param("condition") IndexQueryCondition condition);

    /**
     * 当前用户截至当前时间之前总计商户数量
     */
    int subAgentIndexMerchantLineCountSelf(@Param("condition") IndexQueryCondition condition);

    /**
     * 下级代理首页获取商户统计数量
     */
    int subAgentStatisticsMerchant(@Param("managerId")Long managerId);

    /**
     * 当前用户新增商户数
     */
    int subAgentStatisticsMerchantSelf(@Param("managerId")Long managerId);
    /***
     * 获取商户详细的信息
     */
    MerchantOpenInfoDTO getOutMerchantNo(@Param("outMerchantNo") String outMerchantNo,@Param("orgId") String orgId);

    /***
     * 获取商户详细的信息
     */
    MerchantOpenInfoDTO getMerchantNo(@Param("merchantNo") String merchantNo,@Param("orgId") String orgId);
}
