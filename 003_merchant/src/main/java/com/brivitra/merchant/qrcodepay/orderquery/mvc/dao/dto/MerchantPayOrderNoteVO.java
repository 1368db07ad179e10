/*
 * Pairs one MerchantPayOrderCommon, named dto, with a Page for paging.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import lombok.Data;

@Data
public class MerchantPayOrderNoteVO {
    private MerchantPayOrderCommon dto;

    private Page page;
}
