/*
 * Paged search input: PageRequest supplies the paging fields, and qrcodeId filters the list.
 */
package com.brivitra.merchant.qrcode.web.request;

import com.brivitra.commons.request.PageRequest;
import lombok.Data;

@Data
public class AudioListRequest extends PageRequest {

    private Long qrcodeId;
}
