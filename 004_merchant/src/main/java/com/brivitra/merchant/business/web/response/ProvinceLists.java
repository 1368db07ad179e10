/*
 * One province's name and code, as an element of the province response.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 省份信息体
 * 
 **/
@Data
public class ProvinceLists {

	private String province_name;

	private String province_code;

}
