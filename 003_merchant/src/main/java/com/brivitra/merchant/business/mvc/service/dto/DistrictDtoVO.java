/*
 * Serializable wrapper that returns a list of DistrictDto entries as a single object; the list is
 * null until it is set.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DistrictDtoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DistrictDto> districtDto;
}
