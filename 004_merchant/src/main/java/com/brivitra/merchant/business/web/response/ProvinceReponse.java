/*
 * Wraps the province name and code pairs in the same way as the cities response; a null list is
 * omitted from the JSON.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * 省份列表信息返回Reponse
 * 
 **/
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProvinceReponse extends Response {

	private List<ProvinceLists> province_lists;
}
