// Stand-in for the maker's publicconfig library: one page of an app's cashier-box configs and their total.
package com.brivitra.publicconfig.response;

import java.util.List;

import com.brivitra.polypay.GenerateResponse;

public class ClientBoxConfigListResponse extends GenerateResponse {

    private int total;

    private List<ClientBoxConfigList> configList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ClientBoxConfigList> getConfigList() {
        return configList;
    }

    public void setConfigList(List<ClientBoxConfigList> configList) {
        this.configList = configList;
    }
}
