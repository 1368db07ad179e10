/*
 * Paged material search by id and title; both may be null.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 公众号图文素材列表请求
 */
@Data
public class WxPublicNewsForm {

    private Long id;

    private String title;

    private Page page;
}
