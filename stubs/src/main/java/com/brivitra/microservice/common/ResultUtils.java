// Stand-in for the maker's microservice library: builds service answers.
package com.brivitra.microservice.common;

public class ResultUtils {

    public static <T> Result<T> success(T data) {
        return new Result<>(Result.SUCCESS_CODE, "success", data);
    }

    public static <T> Result<T> error(String errCode, String errMsg) {
        return new Result<>(errCode, errMsg, null);
    }

    public static <T> Result<T> error(String errCode, String errMsg, T data) {
        return new Result<>(errCode, errMsg, data);
    }
}
