/*
 * One notice row with id, title, content, and a creation time that is already text.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 公告列表项
 */
@Data
public class NoticeListResponse {

    private Long id;

    private String title;

    private String content;

    private String createTime;
}
