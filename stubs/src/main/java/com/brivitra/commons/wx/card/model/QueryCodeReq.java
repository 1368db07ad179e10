// Stand-in for the maker's commons library: the request to look up a WeChat card code, made by its builder.
package com.brivitra.commons.wx.card.model;

public class QueryCodeReq {

    private String code;

    private String card_id;

    private boolean check_consume = true;

    public String getCode() {
        return code;
    }

    public String getCard_id() {
        return card_id;
    }

    public boolean isCheck_consume() {
        return check_consume;
    }

    public static class QueryCodeReqBuild {

        private final QueryCodeReq req = new QueryCodeReq();

        public QueryCodeReqBuild(String code) {
            req.code = code;
        }

        public QueryCodeReq build() {
            return req;
        }
    }
}
