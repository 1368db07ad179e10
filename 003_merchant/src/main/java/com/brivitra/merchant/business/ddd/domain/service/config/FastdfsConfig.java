/*
 * Holds the injected settings for two file storage back ends: FastDFS, with tracker and access
 * paths, and a PaaS OSS service, with an access path, a key pair and a bucket. It also holds the
 * switch value that names which back end uploads use. Nothing here reads the switch; consumers
 * call getUploadSystem and then use the matching group of getters.
 */
package com.brivitra.merchant.business.ddd.domain.service.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("newFastdfsConfig")
public class FastdfsConfig {

    /**
     * 选择fastdfs存储or paas oss存储
     */
    @Value("${fileupload.system:''}")
    private String uploadSystem;


    /********************************fastdfs*******************************************/

    @Value("${fastdfs.fdfs.tracker.path:''}")
    private String fastdfsTrackerPath;

    @Value("${fastdfs.access.path:''}")
    private String fastdfsAccessPath;

    /********************************fastdfs*******************************************/



    /********************************paas oss*******************************************/

    @Value("${paasoss.access.path:''}")
    private String paasOssAccessPath;

    @Value("${paasoss.access.key:''}")
    private String paasOssAccessKey;

    @Value("${paasoss.secret.key:''}")
    private String paasOssSecretKey;

    /**
     * The property key is spelled buketname, so configuration files must use that exact key for
     * the bucket name to be injected.
     */
    @Value("${paasoss.buketname:''}")
    private String buketName;

    /********************************paas oss*******************************************/


    public String getUploadSystem() {
        return uploadSystem;
    }

    public String getFastdfsTrackerPath() {
        return fastdfsTrackerPath;
    }

    public String getFastdfsAccessPath() {
        return fastdfsAccessPath;
    }


    public String getPaasOssAccessPath() {
        return paasOssAccessPath;
    }

    public String getPaasOssAccessKey() {
        return paasOssAccessKey;
    }

    public String getPaasOssSecretKey() {
        return paasOssSecretKey;
    }

    public String getBuketName() {
        return buketName;
    }
}
