/*
 * Plain paging holder with getters and setters; a fresh instance means first page, ten records per
 * page and no records counted yet.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

public class CardPageApi {
    private int page_no = 1;//当前页
    private int every_page_count = 10;//每页记录数
    private int total_count = 0;//总记录数


    public int getPage_no() {
        return page_no;
    }

    /**
     * Stores the value unchecked, so zero or negative page numbers pass through to whoever reads
     * them.
     */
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
