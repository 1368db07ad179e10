/*
 * Static factories for Response. The success variants set success to true and attach data either
 * whole or under a name, while error sets success to false along with a code and message.
 */
package com.brivitra.merchant.base.web.response;

public class ResponseUtils {

    public static Response success() {
        return success(null);
    }
    public static Response success(Object data) {
        Response response = new Response();
        response.setSuccess(true);
        response.setData(data);
        return response;
    }

    public static Response success(Response response, String dataName, Object data) {
        // A null Response is replaced by a new one; a given one is changed in place and returned.
        if (response == null) {
            response = new Response();
        }
        response.setSuccess(true);
        response.putData(dataName, data);
        return response;
    }

    public static Response success(String dataName, Object data) {
        return success(new Response(), dataName, data);
    }

    /**
     *  @Title:error
     *  @Description: 错误信息
     *  @param errorCode,errorMsg
     *  @return 错误信息
     */
    public static Response error(String errorCode, String errorMsg) {
        Response response = new Response();
        response.setSuccess(false);
        response.setErr_code(errorCode);
        response.setErr_msg(errorMsg);
        return response;
    }
}
