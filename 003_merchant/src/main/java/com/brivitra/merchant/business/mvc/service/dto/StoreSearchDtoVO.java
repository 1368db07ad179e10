/*
 * Serializable page of store search results. It pairs a Page object from the web request layer
 * with the list of StoreSearchDto rows for that page, and both are null until set.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.mvc.dao.dto.StoreSearchDto;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreSearchDtoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Page page;
    private List<StoreSearchDto> storeSearchDto;
}
