/*
 * MyBatis mapper contract for merchant data: listing and counting merchants per viewing role,
 * single-merchant lookups, and the line, pie and statistics queries behind the home pages. The SQL
 * lives in mapped statements bound to these method names, so renaming a method or an @Param name
 * breaks that binding. Each merchant listing query comes with a count query on the same argument
 * type, so a caller can get a total and the rows from one condition object. A method with one
 * unannotated argument lets its statement read that object's properties directly. Annotated
 * arguments are reached only through their @Param names.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.application.dto.ChainMerchantDTO;
import com.brivitra.merchant.business.ddd.dal.conditon.IndexQueryCondition;
import com.brivitra.merchant.business.ddd.dal.conditon.MerchantCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantDTO;
import com.brivitra.merchant.query.dto.MerchantLineDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantOpenInfoDTO;
import com.brivitra.merchant.query.dto.MerchantPieDTO;
import com.brivitra.merchant.query.dto.MerchantStatisticsDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantDalMapper {

    /**
     * Count half of the facilitator listing; it takes the same MerchantCondition as
     * selectAllMerchantListForFacilitator.
     */
    int countAllByQueryConditionForFacilitator(MerchantCondition merchantCondition);

    /**
     * Which condition fields act as filters or paging is decided by the mapped SQL, since the
     * whole object is passed as the single parameter.
     */
    List<MerchantDTO> selectAllMerchantListForFacilitator(MerchantCondition merchantCondition);

    /**
     * Count half of the operator listing, paired with selectAllMerchantListForOperator on the same
     * condition type.
     */
    int countAllByQueryConditionForOperator(MerchantCondition merchantCondition);

    /**
     * Row half of the operator listing; it reads only the condition properties its statement
     * references.
     */
    List<MerchantDTO> selectAllMerchantListForOperator(MerchantCondition merchantCondition);

    /**
     * Count half of the manager listing, paired with selectAllMerchantListForManager.
     */
    int countAllByQueryConditionForManager(MerchantCondition merchantCondition);

    /**
     * Row half of the manager listing, driven by the same MerchantCondition as its count.
     */
    List<MerchantDTO> selectAllMerchantListForManager(MerchantCondition merchantCondition);

    /**
     * Looks up one merchant from a full condition object rather than an id. MyBatis returns null
     * when no row matches and raises an error when more than one row matches.
     */
    MerchantDTO getDetail(MerchantCondition merchantCondition);

    /**
     * A single unnamed Long argument, so the statement may refer to it by any placeholder name.
     * Null comes back when no row matches.
     */
    MerchantBasicInfoDTO getMerchantBasicInfo(Long id);

    /**
     * Primitive long return and argument: MyBatis cannot put null into a long, so a missing row
     * ends in an exception rather than zero, and callers cannot pass null.
     */
    long getPAgentId(long id);

    /**
     * Returns the statement's int result rather than a boolean, so callers interpret the number
     * themselves.
     */
    int isMerchantNumOnly(String merchantNum);

    /**
     * Count half of the all-merchant search for one agent; the statement sees the argument as
     * agentId.
     */
    int countMerchantSearchAll(@Param("agentId")Long agentId);

    /**
     * The Page object is bound as page, so the statement reads its fields with a page prefix next
     * to agentId. It pairs with countMerchantSearchAll for the total.
     */
    List<MerchantDTO> selectMerchantSearchAll(@Param("agentId")Long agentId,@Param("page") Page page);


    /**
     * Returns a boxed Integer, unlike the int counts above, so a caller that unboxes the result
     * must allow for null when the statement yields no row.
     */
    Integer countAllMerchantListForCustomerService(MerchantCondition merchantCondition);
    /**
     * Row listing matched with the customer-service count above; both read the same
     * MerchantCondition.
     */
    List<MerchantDTO> searchAllMerchantListForCustomerService(MerchantCondition merchantCondition);

    /**
     * Same shape as the customer-service pair, but a separate mapped statement with its own SQL.
     */
    Integer countAllMerchantListForCustomerServiceHigh(MerchantCondition merchantCondition);
    /**
     * Row half of this second customer-service pair, taking the same condition as the count above.
     */
    List<MerchantDTO> searchAllMerchantListForCustomerServiceHigh(MerchantCondition merchantCondition);



    /**
     * 商户数据折线图
     * @param queryCondition
     * @return
     */
    List<MerchantLineDTO> selectMerchantLine(@Param("condition")IndexQueryCondition queryCondition);

    /**
     *按条件查询商户数量
     * @param time
     * @return
     */
    Integer selectCountByTime(@Param("time")String time);

    /**
     * 查询商户比例图
     * @param queryCondition
     * @return
     */
    List<MerchantPieDTO> selectMerchantPie(@Param("condition")IndexQueryCondition queryCondition);

    /**
     * 商户统计不分页
     * @return
     */
    MerchantStatisticsDTO selectMerchantStatistics();

    /**
     * 商户统计分页
     * @param managerId
     * @return
     */
    MerchantStatisticsDTO selectMerchantStatisticsSelf(@Param("managerId")Long managerId);


    /**
     * 商户数据折线图
     * @param queryCondition
     * @return
     */
    List<MerchantLineDTO>  selectMerchantLineSelf(@Param("condition")IndexQueryCondition queryCondition);

    /**
     * 开通的商户总数
     * @param queryCondition
     * @return
     */
    int selectMerchantLineSelfSun(@Param("condition")IndexQueryCondition queryCondition);

    /**
     * 首页比列
     * @param queryCondition
     * @return
     */
    List<MerchantPieDTO> selectMerchantPieSelf(@Param("condition")IndexQueryCondition queryCondition);


    /**
     *
     * 商户折线图
     * @param queryCondition
     * @return
     */
    List<MerchantLineDTO> merchantLine(@Param("condition") IndexQueryCondition queryCondition);

    /**
     * count(*)  商户数据折线图
     * @param queryCondition
     * @return
     */
    int merchantLineSun(@Param("condition") IndexQueryCondition queryCondition);

    /**
     * 服务商首页商户折线图自身
     *
     * @param queryCondition
     * @return
     */
    List<MerchantLineDTO> merchantLineSelf(@Param("condition") IndexQueryCondition queryCondition);


    /**
     * 仅当前
     * count(*)  商户数据折线图自身
     *
     * @param queryCondition
     * @return
     */
    int merchantLineSunSelf(@Param("condition") IndexQueryCondition queryCondition);


    /**
     * 运营商首页商户比例图
     *
     * @param queryCondition
     * @return
     */
    List<MerchantPieDTO> merchantPie(@Param("condition") IndexQueryCondition queryCondition);

    /**
     * 运营商首页商户比例图自身
     *
     * @param queryCondition
     * @return
     */
    List<MerchantPieDTO> merchantPieSelf(@Param("condition") IndexQueryCondition queryCondition);

    /**
     * 代理商首页商家不分页统计
     * @param agentId
     * @return
     */
    int agentStatisticsMerchant(@Param("managerId")Long agentId);

    /**
     * 代理商首页商家分页统计
     * @param agentId
     * @return
     */
    int agentStatisticsMerchantSelf(@Param("managerId")Long agentId);

    /**
     * 条子代理商折线图数据      不分页 一级对 服务商的二级
     *
     * @param queryCondition
     * @return
     */
    List<MerchantLineDTO> subAgentIndexMerchantLine(@Param("condition") IndexQueryCondition queryCondition);

    /**
     * count(*)  二级代理商商户折线图
     *
     * @param queryCondition
     * @return
     */
    int subAgentIndexMerchantLineCount(@Param("condition") IndexQueryCondition queryCondition);

    /**
     * 服务商首页商户折线图自身    当前的服务商折线图
     *
     * @param queryCondition
     * @return
     */
    List<MerchantLineDTO> subAgentIndexMerchantLineSelf(@Param("condition") IndexQueryCondition queryCondition);


    /**
     * 服务商首页商户折线图自身    不分页统计
     *
     * @param queryCondition
     * @return
     */
    int subAgentIndexMerchantLineCountSelf(@Param("condition") IndexQueryCondition queryCondition);



    /**
     * 首页运营商  给二级代理商看的
     *
     * @param agentId
     * @return
     */
    int subAgentStatisticsMerchant(@Param("managerId")Long agentId);
    /**
     * 首页运营商自身 给二级代理商看的
     *
     * @param agentId
     * @return
     */
    int subAgentStatisticsMerchantSelf(@Param("managerId")Long agentId);

    /**
     * 查询商户外部号和内部号
     *
     * @param outMerchantNo
     * @param orgId
     * @return
     */
    MerchantOpenInfoDTO getOutMerchantNo(@Param("outMerchantNo")String outMerchantNo, @Param("orgId")String orgId);

    /**
     * 查询商户外部号和内部号
     *
     * @param merchantNo
     * @param orgId
     * @return
     */
    MerchantOpenInfoDTO getMerchantNo(@Param("merchantNo")String merchantNo, @Param("orgId")String orgId);

    /**
     * 查询连锁商帮商信息
     * @param id
     * @return
     */
    List<ChainMerchantDTO> selectChainMerchant(@Param("merchantId")Long id);

}
