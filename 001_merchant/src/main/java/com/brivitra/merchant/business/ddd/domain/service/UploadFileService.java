/*
 * Declares the HTTP contract of an upload service: each abstract method is bound to a POST path
 * under /business-upload-file-service and takes a single request object. Depending on the call, it
 * returns a stored-file record, a URL or name string, a File, or an OSS client. Two default
 * methods accept a raw key, or a stream plus file name, fill a request object and delegate to the
 * matching abstract method, so the real work stays in whatever implements or proxies the
 * interface. The three PaasOss methods share UploadFileBytesNewReq for upload, delete and fetch.
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.aliyun.oss.OSSClient;
import com.brivitra.merchant.business.ddd.domain.model.UploadFlie;
import com.brivitra.merchant.business.ddd.domain.service.request.DeleteRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.GetMultiUrlRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.GetSingleUrlRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.GetWxOSSFileRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadAliPayRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadFileBytesNewReq;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadFileBytesReq;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadFileRequest;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadRequest;

import java.io.File;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/business-upload-file-service")
public interface UploadFileService {

    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    UploadFlie upload(UploadRequest request);

    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    void delete(DeleteRequest request);


    @RequestMapping(value = "/upload-alipay", method = RequestMethod.POST)
    UploadFlie uploadAliPay(UploadAliPayRequest request);

    @RequestMapping(value = "/get-wx-ossfile", method = RequestMethod.POST)
    File getWxOSSFile(GetWxOSSFileRequest request);

    @RequestMapping(value = "/get-single-url", method = RequestMethod.POST)
    String getSingleUrl(GetSingleUrlRequest request);

    @RequestMapping(value = "/get-multi-url", method = RequestMethod.POST)
    String getMultiUrl(GetMultiUrlRequest request);

    /**
     * Bound to /get-oss-download-url, while getDownloadOssUrl below uses /get-download-url; method
     * names and paths cross, so check the path before renaming either.
     */
    @RequestMapping(value = "/get-oss-download-url", method = RequestMethod.POST)
    String getDownloadUrl(GetDownloadUrlRequest request);

    /**
     * The key form the web layer calls: the same as getDownloadUrl(GetDownloadUrlRequest).
     */
    default String getDownloadUrl(String key) {
        GetDownloadUrlRequest request = new GetDownloadUrlRequest();
        // Only the key is set here, so the implementation receives a request carrying nothing else
        // from this caller.
        request.setKey(key);
        return getDownloadUrl(request);
    }

    @RequestMapping(value = "/get-download-url", method = RequestMethod.POST)
    String getDownloadOssUrl(GetDownloadUrlRequest request) throws Exception;

    @RequestMapping(value = "/get-oss-client", method = RequestMethod.POST)
    OSSClient getOSSClient();

    @RequestMapping(value = "/upload-file", method = RequestMethod.POST)
    String uploadFile(UploadFileRequest request) throws Exception;

    /**
     * The stream form the web layer calls: the same as uploadFile(UploadFileRequest); returns the stored name.
     */
    default String uploadFile(java.io.InputStream inputStream, String filename) throws Exception {
        UploadFileRequest request = new UploadFileRequest();
        // The stream is passed on unread and is not closed here; closing it is left to the
        // implementation or the caller.
        request.setInputStream(inputStream);
        request.setFilename(filename);
        return uploadFile(request);
    }

    @RequestMapping(value = "/upload-bytes-file", method = RequestMethod.POST)
    String uploadBytesFile(UploadFileBytesReq request);

    @RequestMapping(value = "/upload-passoss-bytes-file", method = RequestMethod.POST)
    String uploadPaasossBytesFile(UploadFileBytesReq request);

    @RequestMapping(value = "/upload-passoss-new", method = RequestMethod.POST)
    UploadFlie uploadPaasOss(UploadFileBytesNewReq request) throws Exception;

    /**
     * Delete and fetch take the same request type as the upload, which holds the bytes,
     * merchantId, suffix and ossKey fields together.
     */
    @RequestMapping(value = "/delete-paas-oss-new", method = RequestMethod.POST)
    void deletePaasOss(UploadFileBytesNewReq request) throws Exception;

    @RequestMapping(value = "/get-paas-oss-new", method = RequestMethod.POST)
    String getPaasOss(UploadFileBytesNewReq request) throws Exception;
}
