/*
 * Sends cashier box configuration files and note edits to the public config service through a
 * PublicConfigModelClient, and throws whenever the call does not report success. Each method
 * builds a new client from APPSECRET, puts APPID on the request, logs the request and the response
 * as JSON, and counts the call as successful only when the response is non-null and its isSuccess
 * equals "T".
 */
package com.brivitra.merchant.business.ddd.application;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.UploadFlie;
import com.brivitra.merchant.business.ddd.domain.service.exception.UploadFileException;
import com.brivitra.merchant.business.ddd.application.command.EditNoteCommand;
import com.brivitra.merchant.business.ddd.dal.command.BoxConfigCommand;
import com.brivitra.merchant.business.ddd.dal.mapper.BoxConfigMapper;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.publicconfig.request.ClientBoxConfigEditNoteRequest;
import com.brivitra.publicconfig.request.UploadClientBoxConfigRequest;
import com.brivitra.publicconfig.response.UploadClientBoxConfigResponse;
import com.brivitra.publicconfig.utils.PublicConfigClient;
import com.brivitra.publicconfig.utils.PublicConfigModelClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BoxConfigApplication {

    private static final Logger log = LoggerFactory.getLogger(BoxConfigApplication.class);
    /**
     * Both fields are shared by the two methods: APPSECRET builds every client and APPID is set on
     * every request.
     */
    private String APPSECRET = "YOUR_APP_SECRET";
    private String APPID = "YOUR_APP_ID";

    @Autowired
    private BoxConfigMapper boxConfigMapper;

    /**
     * Uploads the command's stream under its file name and name, and returns an UploadFlie holding
     * the link and preview link that the service reports.
     */
    public UploadFlie saveBoxConfig(BoxConfigCommand boxConfigCommand) {
        if (boxConfigCommand == null) {
            // A null command fails with the same exception as a rejected upload.
            throw new UploadFileException();
        }
        UploadFlie uploadFlie = new UploadFlie();
        UploadClientBoxConfigRequest uploadClientBoxConfigRequest = new UploadClientBoxConfigRequest();
        PublicConfigClient polyClient = new PublicConfigModelClient(APPSECRET);
        uploadClientBoxConfigRequest.setAppId(APPID);
        uploadClientBoxConfigRequest.setFileName(boxConfigCommand.getFileName());
        // The stream from the command is passed through as is and is read by the client during
        // inputStreamExecute.
        uploadClientBoxConfigRequest.setInputStream(boxConfigCommand.getInputStream());
        uploadClientBoxConfigRequest.setName(boxConfigCommand.getName());
        log.info("收银台提交配置文件请求：" + JSON.toJSONString(uploadClientBoxConfigRequest) + "...");
        UploadClientBoxConfigResponse uploadClientBoxConfigResponse = polyClient.inputStreamExecute(uploadClientBoxConfigRequest);
        log.info("收银台提交配置文件返回：" + JSON.toJSONString(uploadClientBoxConfigResponse) + "...");
        if (uploadClientBoxConfigResponse != null && "T".equals(uploadClientBoxConfigResponse.getIsSuccess())) {
            uploadFlie.setLink(uploadClientBoxConfigResponse.getLink());
            uploadFlie.setPreviewLink(uploadClientBoxConfigResponse.getPreviewLink());
            return uploadFlie;
        } else {
            // A null response and any isSuccess value other than "T", for example "F", end here,
            // and the service's message is not carried into the exception.
            throw new UploadFileException();
        }
    }

    /**
     * Sets the note on the named configuration and returns normally only on success. A null
     * command and a failed call both throw BaseException with the same code and message, so
     * callers cannot tell them apart.
     */
    public void editNote(EditNoteCommand editNoteCommand) {
        if(editNoteCommand == null){
            throw new BaseException("000001","修改失败");
        }
        ClientBoxConfigEditNoteRequest clientBoxConfigEditNoteRequest = new ClientBoxConfigEditNoteRequest();
        PublicConfigClient polyClient = new PublicConfigModelClient(APPSECRET);
        clientBoxConfigEditNoteRequest.setAppId(APPID);
        clientBoxConfigEditNoteRequest.setNote(editNoteCommand.getNote());
        clientBoxConfigEditNoteRequest.setName(editNoteCommand.getName());
        log.info("收银台提交配置文件请求：" + JSON.toJSONString(clientBoxConfigEditNoteRequest) + "...");
        GenerateResponse generateResponse = polyClient.execute(clientBoxConfigEditNoteRequest);
        log.info("收银台提交配置文件返回：" + JSON.toJSONString(generateResponse) + "...");
        if (generateResponse != null && "T".equals(generateResponse.getIsSuccess())) {
            return;
        } else {
            throw new BaseException("000001","修改失败");
        }
    }
}
