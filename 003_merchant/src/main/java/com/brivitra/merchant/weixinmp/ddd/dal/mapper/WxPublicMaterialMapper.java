/*
 * Declares two MyBatis queries over one official account's materials, both filtered by title. One
 * counts the matching rows and the other returns one page of them. The caller should pass the same
 * filter to both so that the total matches the pages it returns.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.mapper;

import com.brivitra.partner.platform.model.InWXPublicMaterial;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* <p>
* DESC:微信公众号素材表 Mapper 接口
* </p>
*/
public interface WxPublicMaterialMapper{

    int searchMaterialTotalNum(@Param("publicUserId")Long publicUserId,
                               @Param("title")String title);
    /**
     * limit is passed as a String and bound under the name limit. Use it together with
     * searchMaterialTotalNum and the same publicUserId and title.
     */
    List<InWXPublicMaterial> searchMaterial(@Param("publicUserId")Long publicUserId,
                                            @Param("limit")String limit,
                                            @Param("title")String title);

}
