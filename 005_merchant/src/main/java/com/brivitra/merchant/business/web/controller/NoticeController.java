/*
 * Serves a paged list of notices to logged-in callers at /notice/new-notice. The request
 * contributes only its page settings to a NoticeListCondition. NoticeQuery returns a paging result
 * whose items are converted to NoticeListResponse objects and wrapped with the page data.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.query.condition.NoticeListCondition;
import com.brivitra.merchant.business.ddd.query.dto.NoticeListDTO;
import com.brivitra.merchant.business.ddd.query.NoticeQuery;
import com.brivitra.merchant.business.web.request.NoticeListRequest;
import com.brivitra.merchant.business.web.response.NoticeListResponse;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.common.PageUtils;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.commons.page.PagingResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/notice")
public class  NoticeController  extends BaseController {
    @Autowired
    private NoticeQuery noticeQuery;

    @RequestMapping(value = "/new-notice", produces = "application/json")
    @ResponseBody
    @Login
    public Response search(@RequestBody NoticeListRequest noticeListRequest) throws Exception {

        NoticeListCondition noticeListCondition=new NoticeListCondition();

        // Only paging is copied into the condition; no other request field or session value
        // reaches it, so the query is not narrowed by caller.
        PageUtils.copyPage(noticeListCondition, noticeListRequest.getPage());

        PagingResult<NoticeListDTO> pagingResult=noticeQuery.noticeList(noticeListCondition);

        // The per-item hook is empty, so each response holds only what convertCollection itself
        // produces from its DTO.
        List< NoticeListResponse> respList = BeanUtils.convertCollection(pagingResult.getItems(), NoticeListResponse. class, (dto,response) -> {});
        // The converted list is returned under the key noticeList, alongside the request's page
        // and the paging result.
        return ResponseUtils.successPage(noticeListRequest.getPage(), pagingResult, "noticeList", respList);
    }
}
