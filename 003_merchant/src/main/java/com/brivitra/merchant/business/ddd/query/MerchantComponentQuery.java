/*
 * Reads merchant components through MerchantComponentDalMapper. searchComponentList and
 * getComponentById are single mapper lookups. getAllComponent collects a whole tree of components
 * reachable from one id: it resets the shared Merchant list, then the recursive getDown fills it.
 * Because that list is an instance field on a singleton service, getAllComponent is synchronized
 * so concurrent callers do not write into each other's results.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.conditon.MerchantResourceCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentCommonDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantComponentDalMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantComponentQuery {
    @Autowired
    private MerchantComponentDalMapper merchantComponentDalMapper;

    /**
     * Accumulator shared by getAllComponent and getDown; it only holds meaningful data during and
     * right after a getAllComponent call.
     */
    List<MerchantComponentCommonDTO> Merchant;
    /**
     * 查询组件列表
     *
     */
    public PagingResult<MerchantComponentDTO> searchComponentList(MerchantResourceCondition merchantResourceCondition){
        // When the count is zero the query for rows is skipped, and the PagingResult is returned
        // with its default total and items.
        PagingResult<MerchantComponentDTO> pagingResult = new PagingResult<>();
        // The same condition drives both the count and the list query, so the two stay consistent.
        Integer totalCount = merchantComponentDalMapper.searchComponentCount(merchantResourceCondition);
        if(totalCount > 0){
            pagingResult.setTotal(totalCount);
            List<MerchantComponentDTO> componentlList =  merchantComponentDalMapper.searchComponentList(merchantResourceCondition);
            pagingResult.setItems(componentlList);
        }
        return pagingResult;
    }

    /**
     * 根据id查询组件
     *
     */
    public MerchantComponentInfoDTO getComponentById(Long id){
        return merchantComponentDalMapper.getComponentById(id);
    }

    /**
     * 查询组件所有上级
     *
     */
    public synchronized List<MerchantComponentCommonDTO> getAllComponent(Long id) {
        if(Merchant != null){
            Merchant = null;
        }
        // A fresh list is assigned on every call, so a list returned by an earlier call is not
        // changed by a later one.
        Merchant = new ArrayList<MerchantComponentCommonDTO>();
        getDown(id);
        return Merchant;
    }

    /**
     * Depth first: each row that selectById returns for id is copied into a new DTO and appended,
     * then getDown recurses on every returned id. If id 1 yields rows 2 and 3 and id 2 yields row
     * 4, Merchant ends up ordered 2, 3, 4, followed by whatever id 3 yields.
     */
    private void getDown(Long id){
        List<MerchantComponentCommonDTO> merchant = merchantComponentDalMapper.selectById(id);
        List<Long> allId = new ArrayList<Long>();
        // An empty result leaves allId empty, which is what ends the recursion on that branch.
        if(merchant.size() != 0){
            for (int i = 0; i < merchant.size(); i++) {
                MerchantComponentCommonDTO common = new MerchantComponentCommonDTO();
                common.setId(merchant.get(i).getId());
                common.setParentId(merchant.get(i).getParentId());
                common.setMerchantComponentName(merchant.get(i).getMerchantComponentName());
                common.setFname(merchant.get(i).getFname());
                common.setFdescription(merchant.get(i).getFdescription());
                common.setDescription(merchant.get(i).getDescription());

                allId.add(merchant.get(i).getId());
                Merchant.add(common);
            }
        }

        if(allId != null){
            for(Long fid : allId){
                getDown(fid);
            }
        }
    }
}
