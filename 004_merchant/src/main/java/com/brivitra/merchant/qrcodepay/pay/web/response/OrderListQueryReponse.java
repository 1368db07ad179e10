/*
 * Adds the list of order rows to the common Response fields.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import lombok.Data;

import java.util.List;

@Data
public class OrderListQueryReponse extends Response {

    private List<OrderListQuery> order_lists;
}
