/*
 * Static factories for Response objects. The success variants set success to true and carry either
 * one data object or named entries in a data map. error sets success to false and adds a code and
 * a message.
 */
package com.brivitra.qrcodepay.common;

import com.brivitra.qrcodepay.response.Response;

public class ResponseUtils {

    public static Response success() {
        return ResponseUtils.success(null);
    }

    public static Response success(Object data) {
        Response response = new Response();
        response.setSuccess(true);
        response.setData(data);
        return response;
    }

    /**
     * A null response is replaced by a fresh one. putData drops any data that is not a Map, so
     * plain data set earlier is lost.
     */
    public static Response success(Response response, String dataName, Object data) {
        if (response == null) {
            response = new Response();
        }
        response.setSuccess(true);
        response.putData(dataName, data);
        return response;
    }

    public static Response success(String dataName, Object data) {
        return ResponseUtils.success(new Response(), dataName, data);
    }

    public static Response error(String errorCode, String errorMsg) {
        Response response = new Response();
        response.setSuccess(false);
        response.setErr_code(errorCode);
        response.setErr_msg(errorMsg);
        return response;
    }
}
