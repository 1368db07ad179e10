// Stand-in for the maker's commons library: a request that carries paging parameters.
package com.brivitra.commons.request;

import com.brivitra.merchant.base.web.request.Page;

public class PageRequest {

    private Page page = new Page();

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
