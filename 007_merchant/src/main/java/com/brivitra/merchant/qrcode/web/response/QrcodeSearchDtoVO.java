/*
 * Response wrapper pairing a list of QrcodeSearchDto results with their Page; Jackson leaves
 * either field out of the JSON when it is null.
 */
package com.brivitra.merchant.qrcode.web.response;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QrcodeSearchDtoVO {
    private List<QrcodeSearchDto> qrcodeSearchDto;
    private Page page;
}
