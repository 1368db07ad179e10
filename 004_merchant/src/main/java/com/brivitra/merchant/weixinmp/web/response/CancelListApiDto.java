/*
 * Response body for a cancel-card list. It adds the list entries and paging data to the inherited
 * Response fields, and Lombok generates the accessors.
 */
package com.brivitra.merchant.weixinmp.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.weixinmp.web.common.CardPageApi;
import com.brivitra.merchant.weixinmp.web.request.CancelCardListApi;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CancelListApiDto extends Response {
    private List<CancelCardListApi> cancel_lists;
    private CardPageApi page;
}
