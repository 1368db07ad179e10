// Stand-in for the maker's microservice library: the body of a service answer (error code, message, data).
package com.brivitra.microservice.common;

public class Result<T> {

    public static final String SUCCESS_CODE = "0";

    private boolean success;

    private String errCode;

    private String errMsg;

    private T data;

    public Result() {
    }

    public Result(String errCode, String errMsg, T data) {
        this.success = SUCCESS_CODE.equals(errCode);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
