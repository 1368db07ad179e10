/*
 * Answers merchant menu queries through MerchantComponentDalMapper: a paged search, a single
 * lookup by id, and a walk that collects every descendant of a node. The paged search asks for a
 * count first and fetches rows only when that count is positive. The walk keeps its results in the
 * shared Merchant field, which getAllComponent resets before getDown fills it recursively. The
 * method lock keeps concurrent walks from mixing into one list.
 */
package com.brivitra.user.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantComponentInfoDTO;
import com.brivitra.user.query.condition.MerchantResourceCondition;
import com.brivitra.user.query.dal.mapper.MerchantComponentDalMapper;
import com.brivitra.user.query.dto.MerchantComponentCommonDTO;
import com.brivitra.user.query.dto.MerchantComponentDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantComponentQuery {

    @Autowired
    private MerchantComponentDalMapper merchantComponentDalMapper;

    /**
     * 分页查询商户菜单表
     */
    public PagingResult<MerchantComponentDTO> searchComponentList(MerchantResourceCondition merchantResourceCondition) {
        PagingResult<MerchantComponentDTO> pagingResult = new PagingResult<>();
        // The count is unboxed for the comparison, so a null count throws; with zero rows the
        // result keeps PagingResult's default total and items.
        Integer totalCount = merchantComponentDalMapper.searchComponentCount(merchantResourceCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<MerchantComponentDTO> componentlList = merchantComponentDalMapper.searchComponentList(merchantResourceCondition);
            pagingResult.setItems(componentlList);
        }
        return pagingResult;
    }

    /**
     * 根据id查询
     */
    public MerchantComponentInfoDTO getComponentById(Long id) {
        return merchantComponentDalMapper.getComponentById(id);
    }

    /**
     * 总数据集
     */
    List<MerchantComponentCommonDTO> Merchant;

    /**
     * 遍历
     */
    public synchronized List<MerchantComponentCommonDTO> getAllComponent(Long id) {
        if (Merchant!=null) {
            Merchant=null;
        }
        // A new list per call leaves lists returned by earlier calls untouched.
        Merchant = new ArrayList<>();
        getDown(id);
        return Merchant;
    }

    /**
     * 遍历
     */
    private void getDown(Long id) {
        // Adds every direct child of id in mapper order, then descends into each. If node 1 has
        // children 2 and 3 and node 2 has child 4, the result is [2, 3, 4]; id itself is not
        // included.
        List<MerchantComponentCommonDTO> merchant = merchantComponentDalMapper.selectById(id);
        List<Long> allId = new ArrayList<>();
        if (merchant.size() != 0) {
            for (int i = 0; i < merchant.size(); i++) {
                // Only the six listed fields are copied into a fresh DTO rather than reusing the
                // mapper's object.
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
        if (allId!=null) {
            for(Long fid : allId){
                getDown(fid);
            }
        }
    }

}
