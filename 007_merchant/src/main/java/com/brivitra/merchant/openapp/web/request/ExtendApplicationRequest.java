/*
 * Request form for the paged listing, adding nothing to PageRequest's paging fields.
 */
package com.brivitra.merchant.openapp.web.request;

import com.brivitra.commons.request.PageRequest;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExtendApplicationRequest extends PageRequest {
}
