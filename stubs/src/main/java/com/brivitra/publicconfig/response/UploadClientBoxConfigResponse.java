// Stand-in for the maker's publicconfig library: the answer to an upload of a cashier-box config (the file's links).
package com.brivitra.publicconfig.response;

import com.brivitra.polypay.GenerateResponse;

public class UploadClientBoxConfigResponse extends GenerateResponse {

    private String link;

    private String previewLink;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPreviewLink() {
        return previewLink;
    }

    public void setPreviewLink(String previewLink) {
        this.previewLink = previewLink;
    }
}
