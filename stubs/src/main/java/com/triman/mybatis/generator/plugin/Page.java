// Stand-in for the MyBatis generator plugin library of the maker's platform data library: the limit/offset of a paged select.
package com.triman.mybatis.generator.plugin;

public class Page {

    private Integer offset;

    private Integer limit;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
