/*
 * Posts a request object as JSON and turns the reply envelope into a typed result, using the
 * injected RestTemplate. The request object supplies its own target URL. A property filter keeps
 * that URL and the response class field out of the JSON body. parseResponse then reads the success
 * flag: on success it parses the data field into T, and otherwise it throws
 * AggregativeRequestFailException carrying errCode and errMsg. A private helper also writes an
 * uploaded MultipartFile into a local temp_image directory.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.exception.AggregativeRequestFailException;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.AbstractRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Http 请求工具类 组件
 *
 **/
@Component
public final class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 发送请求
     *
     * @param request 封装请求实体类
     * @param typeReference 封装响应类型
     * @return 响应实体类
     */
    public <T> T doPost(AbstractRequest<T> request, TypeReference<T> typeReference) {
        // The request declares a UTF-8 JSON body and asks for a JSON reply.
        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
        headers.setContentType(type);
        headers.add("Accept", MediaType.APPLICATION_JSON.toString());

        // The filter drops serverUrl and responseClass, so only the payload fields are sent.
        String jsonString = JSON.toJSONString(request, filter());
        HttpEntity<String> requestEntity = new HttpEntity<>(jsonString, headers);

        log.info("请求示例开放平台（聚合2.0），url={}，request={}", request.getServerUrl(), jsonString);
        // The body is fetched as a raw String so the envelope can be parsed with fastjson below.
        ResponseEntity<String> responseEntity = restTemplate.postForEntity(request.getServerUrl(), requestEntity, String.class);
        // The guard avoids serializing the whole response entity unless debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("示例开放平台（聚合2.0）成功响应，原始响应：url={}，response={}", request.getServerUrl(), JSON.toJSONString(responseEntity));
        }
        String responseStr = responseEntity.getBody();
        log.info("示例开放平台（聚合2.0）响应，url={}，response={}", request.getServerUrl(), responseStr);

        return parseResponse(responseStr, typeReference);
    }

    /**
     * 实体类转JSON字符串时，过滤不需要的字段
     *
     * @return filter
     */
    private SimplePropertyPreFilter filter() {
        // A new filter is built on each call and carries only the two exclusions.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        //排除 {@link com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.AbstractRequest} 类中的 responseClass 属性
        //排除 {@link com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.AbstractRequest} 类中的 serverUrl 属性
        filter.getExcludes().add("responseClass");
        filter.getExcludes().add("serverUrl");
        return filter;
    }

    /**
     * 解析响应字符串
     *
     * @param responseStr 响应字符串
     * @param typeReference 响应实体类类型
     * @return 响应实体类
     */
    private <T> T parseResponse(String responseStr, TypeReference<T> typeReference){
        // A null or whitespace-only body is reported as code -1 with a generic message.
        if(StringUtils.isBlank(responseStr)){
            throw new AggregativeRequestFailException("-1", "系统内部错误，请联系管理员");
        }
        JSONObject responseJson = JSON.parseObject(responseStr);
        // For a body of {"success":true,"data":{...}}, the data text is parsed into T. With
        // success false, the errCode and errMsg fields become the exception.
        if (responseJson.getBoolean("success")) {
            // Data is re-read as a string and parsed with the TypeReference, so generic types such
            // as lists keep their element type.
            return JSON.parseObject(responseJson.getString("data"), typeReference);
        } else {
            throw new AggregativeRequestFailException(responseJson.getString("errCode"), responseJson.getString("errMsg"));
        }
    }

    /**
     * 将 MultipartFile 写入本地临时目录下的文件
     *
     * @param file 文件
     * @return 文件
     */
    private File convert(MultipartFile file) {
        // The path is relative, so temp_image resolves against the working directory. The original
        // file name is reused, which means a later upload with the same name overwrites the
        // earlier file.
        File tempFile = new File("temp_image", file.getOriginalFilename());
        if (!tempFile .getParentFile().exists()) {
            // mkdir creates a single level, which is enough because the parent is one directory
            // deep.
            tempFile.getParentFile().mkdir();
        }
        try {
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(file.getBytes());
            fos.close();
            return tempFile;
        } catch (IOException e) {
            // Any IOException is logged and rethrown as code -1.
            log.error("文件上传失败", e);
            throw new AggregativeRequestFailException("-1", "系统内部错误，请联系管理员");
        }
    }

}
