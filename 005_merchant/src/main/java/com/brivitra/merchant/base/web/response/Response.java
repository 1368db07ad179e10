/*
 * Serves as the reply envelope. It holds a success flag, an error code and message, and a data
 * payload. The payload is either one object given to setData or a map filled key by key through
 * putData and read back with getData(name). Three more string fields, code, open_appid and
 * open_sign, sit beside these.
 */
package com.brivitra.merchant.base.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL drops every null field from the JSON, so unset error fields, data and open fields
 * vanish. success is a primitive and is always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Response
{
  private boolean success;
  private String err_code;
  private String err_msg;
  private Object data;

  /**
   * 开放接口的返回码与签名("0" 为成功)
   */
  private String code;
  private String open_appid;
  private String open_sign;

  /**
   * Starts as a failure, so handlers must set success to true themselves.
   */
  public Response()
  {
    this.success = false;
  }

  public Response(boolean success)
  {
    this.success = success;
  }

  public Response(boolean success, String err_code, String err_msg) {
    this.success = success;
    this.err_code = err_code;
    this.err_msg = err_msg;
  }

  public void putData(String dataName, Object dataObj) {
    // Any non-map value already stored by setData is thrown away and replaced by a new map, so
    // mixing setData and putData loses the earlier value.
    if ((this.data == null) || (!(this.data instanceof Map))) {
      this.data = new HashMap();
    }
    ((Map)this.data).put(dataName, dataObj);
  }

  /**
   * Returns null both when the key is absent and when data holds something other than a map.
   */
  public Object getData(String dataName) {
    if ((this.data != null) && ((this.data instanceof Map))) {
      return ((Map)this.data).get(dataName);
    }
    return null;
  }

  public boolean isSuccess()
  {
    return this.success;
  }

  public String getErr_code() {
    return this.err_code;
  }

  public String getErr_msg() {
    return this.err_msg;
  }

  public Object getData() {
    return this.data;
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

  public String getCode() {
    return this.code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getOpen_appid() {
    return this.open_appid;
  }

  public void setOpen_appid(String open_appid) {
    this.open_appid = open_appid;
  }

  public String getOpen_sign() {
    return this.open_sign;
  }

  public void setOpen_sign(String open_sign) {
    this.open_sign = open_sign;
  }
}
