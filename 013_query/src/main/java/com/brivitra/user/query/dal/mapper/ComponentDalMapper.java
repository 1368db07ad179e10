package com.brivitra.user.query.dal.mapper;

import com.brivitra.partner.platform.dao.InComponentMapper;
import com.brivitra.user.query.dto.ComponentInfoDTO;
import com.brivitra.user.query.dto.ComponentListDTO;
import com.brivitra.user.query.dto.ResourcesComponentListDTO;
import com.brivitra.user.query.dto.UserComponentListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ComponentDalMapper extends InComponentMapper {

    /**
     * 页面权限列表
     * @return
     */
    List<ComponentListDTO> selectComponent();

    /**
     * 权限信息
     * @param id
     * @return
     */
    ComponentInfoDTO selectComponentInfo(@Param("id")Long id);
    /**
     * 顶级菜单
     * @param id
     * @return
     */
    List<ResourcesComponentListDTO> selectSon(@Param("id")Long id);
    /**
     * 查询用户权限
     * @param roleId
     * @param plat
     * @return
     */
    List<UserComponentListDTO> selectUserComponentList(@Param("roleId")Long roleId,@Param("plat")Integer plat);
    /**
     * 查询当前用户权限集合
     * @param roleId
     * @param plat
     * @return
     */
    List<String> selectComponentCodeList(@Param("roleId")Long roleId,@Param("plat")Integer plat);

    /**
     * 查询移动支付登录下的菜单
     * @return
     */
    List<ComponentInfoDTO> selectMobilepayMenu();

}
