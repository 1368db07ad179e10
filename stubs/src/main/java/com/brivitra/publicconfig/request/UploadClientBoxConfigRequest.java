// Stand-in for the maker's publicconfig library: uploads a cashier-box config file under a name.
package com.brivitra.publicconfig.request;

import java.io.InputStream;

import com.alibaba.fastjson.annotation.JSONField;
import com.brivitra.polypay.GenerateRequest;
import com.brivitra.publicconfig.response.ClientBoxConfigList;
import com.brivitra.publicconfig.response.UploadClientBoxConfigResponse;
import com.brivitra.publicconfig.utils.PublicConfigServer;

public class UploadClientBoxConfigRequest extends GenerateRequest<UploadClientBoxConfigResponse> {

    private String appId;

    private String name;

    private String fileName;

    private InputStream inputStream;

    @Override
    public UploadClientBoxConfigResponse answer() {
        ClientBoxConfigList config = PublicConfigServer.upload(appId, name, fileName, inputStream);
        UploadClientBoxConfigResponse response = new UploadClientBoxConfigResponse();
        response.setLink(config.getLink());
        response.setPreviewLink(config.getPreviewLink());
        return response;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @JSONField(serialize = false)
    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
