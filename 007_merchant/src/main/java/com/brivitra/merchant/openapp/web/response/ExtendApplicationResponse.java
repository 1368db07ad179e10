package com.brivitra.merchant.openapp.web.response;

import com.brivitra.merchant.openapp.ddd.query.dto.ExtendApplicationDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 扩展应用, as the query gives it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExtendApplicationResponse extends ExtendApplicationDTO {
}
