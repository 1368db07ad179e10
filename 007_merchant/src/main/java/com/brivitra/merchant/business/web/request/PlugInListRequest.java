package com.brivitra.merchant.business.web.request;

import com.brivitra.commons.request.PageRequest;

/**
 * 展示App插件列表
 *
 */
public class PlugInListRequest extends PageRequest {
}
