/*
 * Pairs a public fan id with a public user id; Lombok generates accessors and both constructors.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class GetTagsOfuserReq {

    private Long publicFansId;
    private Long publicUserId;
}
