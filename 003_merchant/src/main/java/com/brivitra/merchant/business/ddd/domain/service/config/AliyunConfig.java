/*
 * Exposes the Aliyun access key pair, OSS bucket name, download domain and endpoint, read from
 * Spring properties into a named bean through read-only getters, so the values stay fixed once
 * injected.
 */
package com.brivitra.merchant.business.ddd.domain.service.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("newAliyunConfig")
public class AliyunConfig {

    /**
     * Each placeholder has a default after the colon, so a missing property injects that default
     * instead of failing context startup.
     */
    @Value("${aliyun.accesskey.id:''}")
    private String accessKeyId;

    @Value("${aliyun.accesskey.secret:''}")
    private String accessKeySecret;

    @Value("${aliyun.oss.bucket:''}")
    private String bucketName;

    @Value("${aliyun.oss.download.url:''}")
    private String outerDomain;

    @Value("${aliyun.oss.endpoint:''}")
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getOuterDomain() {
        return outerDomain;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
