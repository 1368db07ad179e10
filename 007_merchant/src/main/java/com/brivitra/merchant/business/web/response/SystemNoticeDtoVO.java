/*
 * Pairs a list of SystemNoticeDto with a Page, and Jackson's NON_NULL setting omits whichever of
 * the two is null when serialized.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SystemNoticeDtoVO {

    private List<SystemNoticeDto> systemNoticeDto;

    private Page page;

}
