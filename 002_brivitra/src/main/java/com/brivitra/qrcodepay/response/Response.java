/*
 * JSON reply body with a success flag, an error code, an error message and a data payload. The
 * payload is either one object or a map of named values built by putData.
 */
package com.brivitra.qrcodepay.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

/**
 * Null err_code, err_msg and data are left out of the JSON. success is a primitive and is always
 * written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Response {


    /**
     * 是否成功
     */
    private boolean success;
    
    /**
     * 错误代码
     */
    private String err_code;

    /**
     * 错误信息
     */
    private String err_msg;

    /**
     * 返回数据
     */
    private Object data;

    /**
     * A bare Response starts as a failure until success is set.
     */
    public Response() {
        this.success = false;
    }
    
    public Response(boolean success) {
        this.success = success;
    }

    public Response(boolean success, String err_code, String err_msg) {
        this.success = success;
        this.err_code = err_code;
        this.err_msg = err_msg;
    }

    /**
     * 放置key-value类型的返回数据
     * @param dataName 数据名称
     * @param dataObj 数据实例
     */
    @SuppressWarnings("unchecked")
    public void putData(String dataName, Object dataObj) {
        // Any non-Map data already set is dropped and replaced by a new HashMap. A repeated
        // dataName overwrites the earlier value.
        if (this.data == null || !(this.data instanceof Map)) {
            this.data = new HashMap<String, Object>();
        }
        ((Map<String, Object>)this.data).put(dataName, dataObj);
    }

    /**
     * 获取返回数据
     * @param dataName 数据名称
     */
    @SuppressWarnings("unchecked")
    public Object getData(String dataName) {
        // Returns null both when data is not a map and when the name is absent, so callers cannot
        // tell the two cases apart.
        if (this.data != null && this.data instanceof Map) {
            return ((Map<String, Object>)this.data).get(dataName);
        } else {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Object getData() {
        return data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setData(Object data) {
        this.data = data;
    }


}
