/*
 * Carries only the paging for the terminal list.
 */
package com.brivitra.merchant.qrcodepay.sign.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 终端列表查询
 */
@Data
public class ApplyTerminalFrom {

    private Page page;
}
