/*
 * Paging request that adds no fields of its own to PageRequest.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;

@Data
public class BoxDayNewOrderRequest extends PageRequest {

}
