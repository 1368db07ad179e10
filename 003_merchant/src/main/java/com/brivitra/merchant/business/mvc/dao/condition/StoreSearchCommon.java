/*
 * Store search condition holding only a Page. This Page is the web request type, not the mybatis
 * plugin one.
 */
package com.brivitra.merchant.business.mvc.dao.condition;

import com.brivitra.merchant.base.web.request.Page;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreSearchCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Page page;
}
