/*
 * Exposes box configuration endpoints for uploading a configuration file, editing a
 * configuration's note, and listing configurations page by page. Each handler turns request data
 * into a command or condition object. It hands that object to BoxConfigApplication for writes or
 * to BoxConfigQuery for reads, then wraps the result with ResponseUtils. The upload splits the
 * original filename at its last dot before anything is saved.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.business.ddd.domain.model.UploadFlie;
import com.brivitra.merchant.business.ddd.domain.service.exception.UploadFileException;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.business.ddd.application.BoxConfigApplication;
import com.brivitra.merchant.business.ddd.application.command.EditNoteCommand;
import com.brivitra.merchant.business.ddd.dal.command.BoxConfigCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.BoxConfigCondition;
import com.brivitra.merchant.business.ddd.query.BoxConfigQuery;
import com.brivitra.merchant.business.web.request.BoxConfigRequest;
import com.brivitra.merchant.business.web.response.BoxconfigResposne;
import com.brivitra.publicconfig.response.ClientBoxConfigList;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/box/config")
public class BoxConfigController extends BaseController {

    @Autowired
    private BoxConfigApplication boxConfigApplication;

    @Autowired
    private BoxConfigQuery boxConfigQuery;

    /**
     * 上传货柜配置文件
     */
    @RequestMapping(value = "/upload-file",produces = "application/json")
    @ResponseBody
    public Response uploadFile(MultipartFile file) throws Exception {
        // Declared outside the try so the saved result is still in scope for the success response
        // after the IOException handler.
        UploadFlie uploadFlie;
        try {
            BoxConfigCommand boxConfigCommand = new BoxConfigCommand();
            // A filename with no dot is rejected up front, because both the name and the text
            // after it are cut at lastIndexOf(".").
            if (file.getOriginalFilename().lastIndexOf(".") < 0) {
                throw new UploadFileException();
            }
            // For "shelf.v2.xlsx" the name becomes "shelf.v2" and, two lines down, fileName
            // receives "xlsx"; only the last dot splits the string.
            boxConfigCommand.setName(file.getOriginalFilename().substring(0, file.getOriginalFilename().lastIndexOf(".")));
            boxConfigCommand.setInputStream(file.getInputStream());
            boxConfigCommand.setFileName(file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".") + 1));
            uploadFlie = boxConfigApplication.saveBoxConfig(boxConfigCommand);
        } catch (IOException ioException) {
            throw new UploadFileException();
        }
        return ResponseUtils.success(uploadFlie);
    }

    /**
     * 配置编辑备注
     */
    @RequestMapping(value = "/edit-note", produces = "application/json")
    @ResponseBody
    public Response editNote(String name, String note) throws Exception {
        EditNoteCommand editNoteCommand = new EditNoteCommand();
        editNoteCommand.setName(name);
        editNoteCommand.setNote(note);
        boxConfigApplication.editNote(editNoteCommand);
        return ResponseUtils.success();
    }

    /**
     * 配置列表查询
     */
    @RequestMapping(value = "/list", produces = "application/json")
    @ResponseBody
    public Response list(@RequestBody BoxConfigRequest boxConfigRequest) throws Exception {
        BoxConfigCondition boxConfigCondition = new BoxConfigCondition();
        // Fields are copied first and paging second, so the query sees the page settings taken
        // from the request's page object.
        BeanUtils.convertBean(boxConfigRequest,boxConfigCondition);
        PageUtils.copyPage(boxConfigCondition,boxConfigRequest.getPage());
        PagingResult<ClientBoxConfigList> list = boxConfigQuery.getPageList(boxConfigCondition);
        // The empty callback adds nothing beyond the plain bean conversion into response objects.
        List<BoxconfigResposne> repList = BeanUtils.convertCollection(list.getItems(), BoxconfigResposne.class, (clientBoxConfigList, boxconfigResposne) -> {

        });
        // The converted items go into the page response under the key "configList".
        return (Response) ResponseUtils.successPage(boxConfigRequest.getPage(), list, "configList",repList);
    }
}
