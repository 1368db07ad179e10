/*
 * Groups two tag payloads, one named for setting and one for deleting.
 */
package com.brivitra.merchant.weixinmp.web.request;

import lombok.Data;

@Data
public class WXPublicSetTagForm {


    private WXPublicTagForm setTagForm;

    private WXPublicTagForm deleteTagForm;
}
