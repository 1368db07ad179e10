/*
 * Request bean for a query that carries an action name and a reference id, extending BaseRequest.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.request;

import lombok.Data;

@Data
public class QueryResultRequest extends BaseRequest{

    /**
     * Every new instance starts with this action until setAction replaces it.
     */
    private String action = "queryPlay";

    private String queryReferenceId;

    public String getAction() {
        return action;
    }

    public String getQueryReferenceId() {
        return queryReferenceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setQueryReferenceId(String queryReferenceId) {
        this.queryReferenceId = queryReferenceId;
    }
}
