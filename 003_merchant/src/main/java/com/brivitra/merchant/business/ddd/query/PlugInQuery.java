/*
 * Pages plugin rows: the mapper count decides whether the row query runs, and both take the same
 * PlugInListCondition. An empty list, not null, is returned when nothing matches.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.dal.conditon.PlugInListCondition;
import com.brivitra.merchant.business.ddd.dal.dto.PlugInListDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.PlugInDalMapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PlugInQuery {

    private static final Logger log = LoggerFactory.getLogger(PlugInQuery.class);

    @Autowired
    private PlugInDalMapper plugInDalMapper;

    /**
     * 插件查询
     * @param plugInListCondition
     * @return
     */
    public PagingResult<PlugInListDTO> plugInSearch(PlugInListCondition plugInListCondition){

        PagingResult<PlugInListDTO> result = new PagingResult<>();
        Integer totalCount = plugInDalMapper.plugInSearchCount(plugInListCondition);
        // A null count is treated like zero, so total is left unset and the row query is skipped.
        if(totalCount != null && totalCount > 0){
            result.setTotal(totalCount);
            List<PlugInListDTO> plugInListDTOS = plugInDalMapper.plugInSearch(plugInListCondition);
            result.setItems(plugInListDTOS);
        }else{
            List<PlugInListDTO> cardListDTOS = new ArrayList<>();
            result.setItems(cardListDTOS);
        }
        return result;
    }
}
