package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.application.dto.GeneralSwitchPermissionDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *
 * description:
 * 商户端总开关mapper
 **/
public interface GeneralSwitchDalMapper {

    /**
     * 查询总开关配置列表
     * @param generalSwitch 开关类型
     * @param status 开关状态
     * @return
     */
    List<GeneralSwitchPermissionDTO> findGeneralSwitchList(@Param("type")String generalSwitch,@Param("status")Integer status);

}
