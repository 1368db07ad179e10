// Stand-in for the maker's publicconfig library: asks for one page of an app's cashier-box configs, by name.
package com.brivitra.publicconfig.request;

import java.util.List;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.publicconfig.response.ClientBoxConfigList;
import com.brivitra.publicconfig.response.ClientBoxConfigListResponse;
import com.brivitra.publicconfig.utils.PublicConfigServer;

public class ClientBoxConfigListRequest extends GenerateRequest<ClientBoxConfigListResponse> {

    private String appId;

    private String name;

    private String pageNumber;

    private int pageSize;

    @Override
    public ClientBoxConfigListResponse answer() {
        List<ClientBoxConfigList> all = PublicConfigServer.list(appId, name);
        int page = pageNumber == null || pageNumber.trim().isEmpty() ? 1 : Integer.parseInt(pageNumber.trim());
        int size = pageSize > 0 ? pageSize : 20;
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        ClientBoxConfigListResponse response = new ClientBoxConfigListResponse();
        response.setTotal(all.size());
        response.setConfigList(all.subList(from, Math.min(from + size, all.size())));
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

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = String.valueOf(pageNumber);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
