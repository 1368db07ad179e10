/*
 * Holds one system notice with its title, content, attachment and release time; every field is
 * typed Object.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 系统公告
 */
@Data
public class SystemNoticeDto {

    private Object id;
    private Object type;
    private Object title;
    private Object content;
    private Object attachment;
    private Object releaseTime;
}
