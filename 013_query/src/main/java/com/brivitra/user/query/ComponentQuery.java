/*
 * Serves read-only component lookups by delegating to ComponentDalMapper, adding checks only where
 * a missing record must become an exception. Most methods pass their arguments to one mapper call
 * and return its result unchanged. The one stateful path is the subtree walk: selectSon resets the
 * shared allComponent field, then getDownSelect recursively fills it with every descendant of the
 * given id. These two steps must run in that order, under the method's lock. query builds an
 * example criteria from only the condition fields that are filled in.
 */
package com.brivitra.user.query;

import com.brivitra.domain.identityaccess.exception.ComponentNoExitException;
import com.brivitra.partner.platform.model.InComponent;
import com.brivitra.partner.platform.model.InComponentExample;
import com.brivitra.user.query.condition.ComponentCondition;
import com.brivitra.user.query.dal.mapper.ComponentDalMapper;
import com.brivitra.user.query.dto.ComponentInfoDTO;
import com.brivitra.user.query.dto.ComponentListDTO;
import com.brivitra.user.query.dto.ResourcesComponentListDTO;
import com.brivitra.user.query.dto.UserComponentListDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ComponentQuery {

    @Autowired
    private ComponentDalMapper componentDalMapper;

    /**
     * 查询组件好list
     * @return
     */
    public List<ComponentListDTO> selectComponent() {
        return componentDalMapper.selectComponent();
    }

    /**
     * 查询组件详情
     * @param id
     * @return
     */
    public ComponentInfoDTO selectComponentInfo(Long id) {
        //依赖数据有效性判断
        if (id == null) {
            throw new ComponentNoExitException();
        }
        // A null id and a lookup that finds no row both end in ComponentNoExitException, so
        // callers never receive null from this method.
        ComponentInfoDTO componentInfoDTO = componentDalMapper.selectComponentInfo(id);
        if (componentInfoDTO == null) {
            throw new ComponentNoExitException();
        }
        return componentInfoDTO;
    }
    
    /**
     * 总数据集
     */
    List<ResourcesComponentListDTO> allComponent;
    /**
     * 查询下属资源
     * @param id
     * @return
     */
    public synchronized List<ResourcesComponentListDTO> selectSon(Long id){
        
        if (allComponent!=null) {
            allComponent=null;
        }
        // A fresh list per call means a list returned earlier is not touched by later walks; only
        // the field is repointed. A null id throws NullPointerException when it is unboxed into
        // getDownSelect's long parameter.
        allComponent=new ArrayList<>();
        getDownSelect(id);
        return allComponent;
    }

    /**
     * 读取数据库
     * @param pid
     */
    private void getDownSelect(long pid) {

        // Each level first appends all direct children of pid in mapper order, then descends into
        // them one by one. For example, root 1 with children 2 and 3, where 2 has child 4, yields
        // [2, 3, 4]. The start id itself is never added.
        List<ResourcesComponentListDTO> resourcesComponentListDTOS = componentDalMapper.selectSon(pid);
        List<Long> allId = new ArrayList<>();
        if (resourcesComponentListDTOS.size() != 0) {
            for (ResourcesComponentListDTO resourcesComponentListDTO : resourcesComponentListDTOS) {
                // Copies only the id, parent id, names and show names into a new DTO instead of
                // adding the mapper's own object.
                ResourcesComponentListDTO agentComponent = new ResourcesComponentListDTO();
                agentComponent.setId(resourcesComponentListDTO.getId());
                allId.add(resourcesComponentListDTO.getId());

                agentComponent.setParentId(resourcesComponentListDTO.getParentId());
                agentComponent.setName(resourcesComponentListDTO.getName());
                agentComponent.setParentName(resourcesComponentListDTO.getParentName());
                agentComponent.setParentShowName(resourcesComponentListDTO.getParentShowName());
                agentComponent.setShowName(resourcesComponentListDTO.getShowName());
                allComponent.add(agentComponent);
            }
            if (allId!=null) {
                for(long aid : allId){
                    getDownSelect(aid);
                }
            }
        }
    }

    public List<UserComponentListDTO> queryByRoleIdAndPlat(Long roleId, Integer plat) {
        return componentDalMapper.selectUserComponentList(roleId, plat);
    }

    public List<String> queryComponentCodeByRoleIdAndPlat(Long roleId, Integer plat) {
        return componentDalMapper.selectComponentCodeList(roleId, plat);
    }

    public List<InComponent> query(ComponentCondition condition) {
        InComponentExample example = new InComponentExample();
        InComponentExample.Criteria criteria = example.createCriteria();
        // A blank or null type and a null plat add no condition, so an empty condition selects
        // every row.
        if (StringUtils.isNotBlank(condition.getType())) {
            criteria.andTypeEqualTo(condition.getType());
        }
        if (null != condition.getPlat()) {
            criteria.andPlatEqualTo(condition.getPlat());
        }
        return componentDalMapper.selectByExample(example);
    }

    public List<ComponentInfoDTO> findMobilepayMenu() {
        return componentDalMapper.selectMobilepayMenu();
    }
}
