/*
 * Carries fan search filters plus paging, with Lombok accessors and constructors.
 */
package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**粉丝查询条件实体类
 */
@Data
@AllArgsConstructor @NoArgsConstructor
public class WxPublicFansSearchInfo {

	/**
	 * The all-args constructor takes the fields in this declared order, ending with page.
	 */
	private Long publicTagId;		//标签id
	private Long publicUserId;		//用户id
	private String nickname;		//昵称
    private Page page;				//设置分页
}
