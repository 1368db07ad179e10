// Stand-in for the maker's publicconfig library: changes the note of an app's cashier-box config.
package com.brivitra.publicconfig.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.GenerateResponse;
import com.brivitra.publicconfig.utils.PublicConfigServer;

public class ClientBoxConfigEditNoteRequest extends GenerateRequest<GenerateResponse> {

    private String appId;

    private String name;

    private String note;

    @Override
    public GenerateResponse answer() {
        PublicConfigServer.editNote(appId, name, note);
        return new GenerateResponse();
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
