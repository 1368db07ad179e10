/*
 * Holds fan ids and tag ids for one public user; flag is a primitive, so it is 0 when not set.
 */
package com.brivitra.merchant.weixinmp.web.request;

import lombok.Data;

import java.util.List;

@Data
public class WXPublicTagForm {
    private List<Long> publicFansId;
    private List<Long> publicTagId;
    private Long publicUserId;
    private byte flag;

}
