/*
 * MyBatis mapper for materials, statistics, card coupons, activities, API tickets and fans tied to
 * a public user or merchant. The SQL lives in the mapping, and each @Param name is the placeholder
 * it binds. Materials, activities and fans each have a count query and a list query that take the
 * same filters, and the list queries also take a page. A caller can therefore show a total beside
 * a single page.
 */
package com.brivitra.merchant.weixinmp.mvc.dao;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicActivityInfo;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansInfo;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicFansSearchInfo;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.WxPublicStatistics;
import com.brivinia.partner.platform.model.AgentWXPublicMaterial;
import com.brivinia.partner.platform.model.AgentWXRefreshApiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicket;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface AgentWxPublicCommonMapper {

    int searchMaterialTotalNum(@Param(value = "id") Long id, @Param(value = "title") String title);

    List<AgentWXPublicMaterial> searchMaterial(@Param(value = "id") Long id, @Param(value = "page") Page page,@Param(value = "title") String title);

    WxPublicStatistics searchPublicStatistics(@Param(value = "publicUserId") Long publicUserId,@Param(value = "countTime") Date countTime);

    List<Map<String,Object>> searchCardCouponsList(@Param(value = "merchantId") Long merchantId,@Param(value = "userName") String userName);

    int activityTotalNum(@Param(value = "publicUserId") Long publicUserId,@Param(value = "name") String name,@Param(value = "merchantId") Long merchantId);

    List<WxPublicActivityInfo> activityList(@Param(value = "publicUserId") Long publicUserId,@Param(value = "name") String name,@Param(value = "merchantId") Long merchantId,@Param(value = "page") Page page);

    AgentWXRefreshJsapiTicket getJsapiTicket(@Param(value = "publicUserId") Long publicUserId);

    AgentWXRefreshApiTicket getApiTicket(@Param(value = "publicUserId") Long publicUserId);

    /**
     * A single Long result. MyBatis returns null instead of throwing when no row is found, so
     * callers must check for null.
     */
    Long getUsingCardId(@Param("merchantId") Long merchantId, @Param("currentTime") Date currentTime);

    /**
     * Returns the same material type as searchMaterial but takes only the id, with no page or
     * title filter.
     */
    List<AgentWXPublicMaterial> getNewsWithoutPage(@Param(value = "id") Long id);

    /**
     * 查询公众号粉丝信息
     */
    List<WxPublicFansInfo> wxPublicQueryFans(WxPublicFansSearchInfo searchInfo);

    /**
     * 查询公众号粉丝 条数
     */
    Integer countWxPublicQueryFans(WxPublicFansSearchInfo searchInfo);

    /**
     * 通过公众号id 删除
     */
    void deleteByPublicUserId(@Param(value = "publicUserId") Long publicUserId);


    /**
     * 通过公众号id fansId tagid 删除关系
     */
    void deleteTagsFansRelation(@Param(value = "fansId") Long fansId,@Param(value = "tagid") Long tagid,@Param(value = "publicUserId") Long publicUserId);
}
