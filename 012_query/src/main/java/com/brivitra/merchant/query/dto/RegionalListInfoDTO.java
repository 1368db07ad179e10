/*
 * Wraps a list of district entries; Lombok's @Data generates its accessors.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

import java.util.List;

/**
 * 区域列表
 */
@Data
public class RegionalListInfoDTO {

    private List<DistrictDto> districtDto;

}
