/*
 * List request that only pages: it adds no fields to the inherited PageRequest.
 */
package com.brivitra.merchant.openapp.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;

@Data
public class ApplicationListRequest extends PageRequest {
}
