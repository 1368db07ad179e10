/*
 * Manages order-online dining tables under the path in
 * RequestMappingConstant.ORDERONLINE_TABLE_URL, and every endpoint is a token-marked POST. Each
 * handler passes its binding result to the inherited releaseError, then turns the form into a
 * search for TableQuery or a command for TableApplication. The paged search, full list and QR code
 * picture return data, and switchStatus returns what the application yields; add, modify and
 * remove return a bare success Response. The QR code handler reads the picture stream into memory
 * and returns it Base64-encoded with its file name.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.table.TableAddCommand;
import com.brivitra.merchant.orderonline.application.table.TableApplication;
import com.brivitra.merchant.orderonline.application.table.TableModifyCommand;
import com.brivitra.merchant.orderonline.application.table.TableRemoveCommand;
import com.brivitra.merchant.orderonline.application.table.TableSwitchCommand;
import com.brivitra.merchant.orderonline.constant.RequestMappingConstant;
import com.brivitra.merchant.orderonline.query.model.table.TableDownloadQRCodeSearch;
import com.brivitra.merchant.orderonline.query.model.table.TableDownloadQRCodeSearchResult;
import com.brivitra.merchant.orderonline.query.model.table.TableSearch;
import com.brivitra.merchant.orderonline.query.table.TableQuery;
import com.brivitra.merchant.orderonline.web.request.TableAddForm;
import com.brivitra.merchant.orderonline.web.request.TableAllSearchForm;
import com.brivitra.merchant.orderonline.web.request.TableDownloadQRCodeForm;
import com.brivitra.merchant.orderonline.web.request.TableModifyForm;
import com.brivitra.merchant.orderonline.web.request.TableRemoveForm;
import com.brivitra.merchant.orderonline.web.request.TableSearchForm;
import com.brivitra.merchant.orderonline.web.request.TableSwitchForm;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StreamUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 桌位Controller
 */
@Controller
@RequestMapping(RequestMappingConstant.ORDERONLINE_TABLE_URL)
public class TableController extends BaseController {

    @Autowired
    private TableApplication tableApplication;

    @Autowired
    private TableQuery tableQuery;

    /**
     * 分页查询桌位
     */
    @RequestMapping(value = RequestMappingConstant.SEARCH, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response search(@Validated @RequestBody TableSearchForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        Page page = form.getPage();
        // With no page in the form, the search defaults to page 1 with 20 entries per page; a
        // supplied Page is passed on as is, without checks on its values.
        if (page == null) {
            page = new Page();
            page.setPageNO(1);
            page.setEveryPageCount(20);
        }
        // storeId, tableType and tableStatus form the filter, and the page, defaulted or not, is
        // passed next to it rather than inside it.
        response.setData(tableQuery.search(new TableSearch(form.getStoreId(), form.getTableType(), form.getTableStatus()), page));
        return response;
    }

    /**
     * 查询全部桌位
     */
    @RequestMapping(value = "/search-all", method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response searchAll(@Validated @RequestBody TableAllSearchForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // The form builds its own search object through toTableAllSearch, unlike the other
        // handlers, which assemble it here.
        response.setData(tableQuery.searchAll(form.toTableAllSearch()));
        return response;
    }

    /**
     * 添加桌位
     */
    @RequestMapping(value = RequestMappingConstant.ADD, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response add(@Validated @RequestBody TableAddForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // No data is set, so the client gets a bare success, and a failure reaches it only as an
        // exception from addTable.
        tableApplication.addTable(new TableAddCommand(form.getStoreId(), form.getTableType(), form.getTableName(), form.getPeopleCount()));
        return response;
    }

    /**
     * 修改桌位
     */
    @RequestMapping(value = RequestMappingConstant.MODIFY, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response modify(@Validated @RequestBody TableModifyForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Takes the same fields as add plus the id that picks the table to change.
        tableApplication.modifyTable(new TableModifyCommand(form.getId(), form.getStoreId(), form.getTableType(), form.getTableName(), form.getPeopleCount()));
        return response;
    }

    /**
     * 删除桌位
     */
    @RequestMapping(value = RequestMappingConstant.REMOVE, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response remove(@Validated @RequestBody TableRemoveForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Only the table id is forwarded; this controller does no store check.
        tableApplication.removeTable(new TableRemoveCommand(form.getId()));
        return response;
    }

    /**
     * 切换桌位状态（空闲/占用），清空桌位购物车
     */
    @RequestMapping(value = "/switch-status", method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response switchStatus(@Validated @RequestBody TableSwitchForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Unlike add, modify and remove, this handler returns the switch result as the response
        // data.
        response.setData(tableApplication.switchTableStatus(new TableSwitchCommand(form.getId())));
        return response;
    }

    /**
     * 下载桌位小程序码图片（文件名及Base64文件内容）
     */
    @RequestMapping(value = "/download-qrcode-pic", method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @Token
    public Response downloadQRCodePic(@Validated @RequestBody TableDownloadQRCodeForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        TableDownloadQRCodeSearchResult result = tableQuery.downloadQRCodePic(new TableDownloadQRCodeSearch(form.getId()));
        // A plain map gives the client two keys, fileName and file.
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("fileName", result.getFileName());
        // try-with-resources closes the picture stream even when reading or encoding fails.
        try (InputStream in = result.getInputStream()) {
            // The whole picture is buffered and then Base64-encoded, which makes the text about
            // four thirds of the byte count; for example, a 3,000-byte image becomes 4,000
            // characters.
            resultMap.put("file", new String(Base64.encodeBase64(StreamUtils.copyToByteArray(in))));
        }
        response.setData(resultMap);
        return response;
    }
}
