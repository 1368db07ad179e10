/*
 * One city's name and code, as an element of the cities response.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 城市信息体
 * 
 **/
@Data
public class CityLists {

	private String city_name;

	private String city_code;

}
