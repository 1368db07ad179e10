/*
 * Carries only the paging settings for the trade notice list.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 交易通知列表的分页参数
 */
@Data
public class TradeNoticeForm {

    private Page page;
}
