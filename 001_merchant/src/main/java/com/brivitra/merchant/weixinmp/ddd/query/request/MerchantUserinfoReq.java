/*
 * Request holding one id whose accessor and property names keep the "merchang" spelling.
 */
package com.brivitra.merchant.weixinmp.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MerchantUserinfoReq {

    private Long merchangUserId;
}
