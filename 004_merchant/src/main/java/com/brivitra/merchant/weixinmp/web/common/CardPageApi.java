/*
 * Paging block for card lists, with snake_case property names as sent and returned. It defaults to
 * page 1, 10 entries per page and a total of 0. The cancel-list handler reads the page number and
 * size from it and writes the total back into the same object before returning it.
 */
package com.brivitra.merchant.weixinmp.web.common;

/**
 * Describe: 微信卡券分页
 */
public class CardPageApi {
    /**
     * 页码
     */
    private int page_no = 1;
    /**
     * 每页条目数
     */
    private int every_page_count = 10;
    /**
     * 返回的总条目数
     */
    private int total_count = 0;

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getEvery_page_count() {
        return every_page_count;
    }

    public void setEvery_page_count(int every_page_count) {
        this.every_page_count = every_page_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
