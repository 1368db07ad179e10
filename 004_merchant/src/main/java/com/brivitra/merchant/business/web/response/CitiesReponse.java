/*
 * Wraps a list of city name and code pairs; when the list is null, Jackson omits it rather than
 * writing null.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

/**
 * 城市列表信息返回Reponse
 * 
 **/
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CitiesReponse extends Response {

	private List<CityLists> city_lists;
}
