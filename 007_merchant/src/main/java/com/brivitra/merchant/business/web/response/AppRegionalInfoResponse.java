/*
 * Regional query response holding a list of district DTOs; Lombok generates its accessors.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.business.ddd.query.dto.DistrictDto;
import lombok.Data;

import java.util.List;

/**
 * 区域查询返回
 */
@Data
public class AppRegionalInfoResponse {

    private List<DistrictDto> districtDto;

}
