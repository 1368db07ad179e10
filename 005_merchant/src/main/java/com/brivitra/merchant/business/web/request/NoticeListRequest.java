package com.brivitra.merchant.business.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;

/**
 * 系统通知请求对象
 */
@Data
public class NoticeListRequest extends PageRequest {
}
