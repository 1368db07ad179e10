/*
 * Wraps a list of districts in one response object.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import lombok.Data;

import java.util.List;

@Data
public class RegionalListInfoDTO {

    private List<DistrictDto> districtDto;

}
