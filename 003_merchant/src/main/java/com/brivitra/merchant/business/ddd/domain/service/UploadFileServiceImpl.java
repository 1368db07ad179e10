/*
 * Stores and locates uploaded files across backends chosen by fastdfsConfig.getUploadSystem():
 * "fastdfs", "paasoss", or anything else, which goes to Aliyun through AliyunInterface or a direct
 * OSSClient. Most upload methods build a storage key, store the bytes, and return the key with a
 * preview URL. The key is typically a yyyyMMdd folder, a random UUID and an extension.
 * getDownloadUrl and its single and multi wrappers turn stored keys back into URLs using the same
 * backend switch. uploadAliPay also registers the image with Alipay, using ISV and merchant
 * records read through the mappers. getWxOSSFile hands out local files kept inside the
 * wxPay.localPath directory.
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.alipay.api.AlipayApiException;
import com.aliyun.oss.OSSClient;
import com.brivitra.commons.UploadMaterialType;
import com.brivitra.commons.oss.FastdfsUtils;
import com.brivitra.merchant.business.ddd.domain.model.UploadFlie;
import com.brivitra.merchant.business.ddd.domain.service.config.AliyunConfig;
import com.brivitra.merchant.business.ddd.domain.service.config.FastdfsConfig;
import com.brivitra.merchant.business.ddd.domain.service.exception.UploadFileException;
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
import com.brivitra.merchant.business.mvc.sal.AliyunInterface;
import com.brivitra.merchant.common.OssClientTool;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InAliPayMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivinia.partner.platform.model.AgentAliIsv;
import com.unnet.oss.OssClient;
import com.unnet.oss.entity.GenericResponse;
import com.unnet.oss.entity.object.ObjectMetadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件上传服务
 */
@RestController
public class UploadFileServiceImpl implements UploadFileService {

    private static final Logger log = LoggerFactory.getLogger(UploadFileServiceImpl.class);

    @Autowired
    private InAliIsvMapper inAliIsvMapper;

    @Autowired
    private InMerchantMapper inMerchantMapper;

    @Autowired
    private InAliPayMerchantMapper inAliPayMerchantMapper;

    @Autowired
    private AliyunInterface aliyunInterface;

    /**
     * Supplies the backend selector plus the fastdfs tracker and access paths, the paasoss access
     * path and the bucket; its upload system value picks the branch in most methods.
     */
    @Autowired(required = false)
    private FastdfsConfig fastdfsConfig;

    /**
     * Base directory under which getWxOSSFile creates and returns files.
     */
    @Value("${wxPay.localPath:''}")
    private String localPath;

    /**
     * Endpoint, credentials and bucket for the direct OSSClient path in uploadFile.
     */
    @Autowired(required = false)
    private AliyunConfig aliyunConfig;

    /**
     * Under fastdfs, an IOException is logged and rethrown as UploadFileException; every other
     * setting, paasoss included, stores through uploadToAli.
     */
    public UploadFlie upload(@RequestBody UploadRequest uploadRequest) {
        InputStream inputStream = uploadRequest.getInputStream();
        String suffix = uploadRequest.getSuffix();
        UploadFlie result;
        if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            try {
                result = uploadToFastdfs(inputStream, suffix);
            } catch (IOException io) {
                log.info(io.getMessage(), io);
                throw new UploadFileException();
            }
        } else {
            result = uploadToAli(inputStream, suffix);
        }
        return result;
    }

    /**
     * Only non-fastdfs settings reach Aliyun deletion; under fastdfs the request does nothing.
     */
    public void delete(@RequestBody DeleteRequest deleteRequest) {
        String keyPath = deleteRequest.getKey();
        if (!"fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            deleteToAli(keyPath);
        }
    }

    /**
     * The original filename is passed where the other methods pass a suffix, so "photo.jpg"
     * becomes key "<yyyyMMdd>/<uuid>.photo.jpg" on Aliyun.
     */
    public UploadFlie uploadAliPay(@RequestBody UploadAliPayRequest uploadAliPayRequest) {
        String fileName = uploadAliPayRequest.getFile().getOriginalFilename();
        InputStream inputStream;
        try {
            inputStream = uploadAliPayRequest.getFile().getInputStream();
        } catch (IOException ioException) {
            throw new UploadFileException();
        }
        UploadFlie result;
        // The ALI type always stores to Aliyun whatever the backend setting. It then reads the
        // file bytes again to obtain the Alipay image id, and any failure there is thrown as
        // UploadFileException after the Aliyun upload has already happened.
        if (UploadMaterialType.ALI.getCode().equals(uploadAliPayRequest.getUploadType())) {
            result = uploadToAli(inputStream, fileName);
            try {
                String aliImageId = getAliImageId(uploadAliPayRequest.getFile().getBytes(), fileName, uploadAliPayRequest.getId());
                result.setAliImageId(aliImageId);
            } catch (Exception exception) {
                throw new UploadFileException();
            }
        } else {
            if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
                try {
                    result = uploadToFastdfs(inputStream, fileName);
                } catch (IOException io) {
                    log.info(io.getMessage(), io);
                    throw new UploadFileException();
                }
            } else {
                result = uploadToAli(inputStream, fileName);
            }
        }
        return result;
    }

    private void deleteToAli(String key) {
        aliyunInterface.deleteFile(key);
    }

    /**
     * Builds the key from today's date, a UUID and the suffix; for example suffix "png" gives
     * "<yyyyMMdd>/<uuid>.png". The preview link is whatever Aliyun returns for that key.
     */
    private UploadFlie uploadToAli(InputStream inputStream, String suffix) {
        UploadFlie result = new UploadFlie();
        String link = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "/" + UUID.randomUUID() + "." + suffix;
        aliyunInterface.uploadFile(inputStream, link);
        String previewLink = aliyunInterface.getDownloadURL(link);
        result.setLink(link);
        result.setPreviewLink(previewLink);
        return result;
    }

    /**
     * Reads the whole stream into memory first. The stored link is the path FastdfsUtils returns,
     * not the UUID name passed in, and the preview is the access path with that path appended.
     */
    private UploadFlie uploadToFastdfs(InputStream inputStream, String suffix) throws IOException {
        UploadFlie result = new UploadFlie();
        String path = FastdfsUtils.uploadFile(IOUtils.toByteArray(inputStream), UUID.randomUUID() + "." + suffix, fastdfsConfig.getFastdfsTrackerPath());
        String previewLink = fastdfsConfig.getFastdfsAccessPath() + path;
        result.setLink(path);
        result.setPreviewLink(previewLink);
        return result;
    }

    /**
     * id is an InAliPayMerchant key. Its merchantId supplies the merchant's app auth token and its
     * aliIsvId the ISV, whose properties are copied by matching names into an AgentAliIsv for the
     * Alipay call.
     */
    private String getAliImageId(byte[] file, String fileName, Long id) throws AlipayApiException, IOException {
        InAliPayMerchant param = inAliPayMerchantMapper.selectByPrimaryKey(id);
        InMerchant agentMerchant = inMerchantMapper.selectByPrimaryKey(param.getMerchantId());
        InAliIsv isv = inAliIsvMapper.selectByPrimaryKey(param.getAliIsvId());
        AgentAliIsv agentAliIsv = new AgentAliIsv();
        BeanUtils.copyProperties(isv, agentAliIsv);
        return aliyunInterface.getAliUploadImageId(file, fileName, agentAliIsv, agentMerchant.getAppAuthToken());
    }


    /**
     * Ensures the base directory exists, then resolves the requested relative path under it. If
     * the file is missing it is created empty; a creation failure is only printed, and the File is
     * still returned.
     */
    public File getWxOSSFile(@RequestBody GetWxOSSFileRequest getWxOSSFileRequest) {
        File certLocalPath = new File(localPath);
        if (!certLocalPath.exists() && !certLocalPath.isDirectory()) {
            // mkdir creates only the last directory level, so a base whose parent is missing stays
            // absent.
            certLocalPath.mkdir();
        }

        String filePath = localPath + File.separator + getWxOSSFileRequest.getCertLocalPathStr();
        certLocalPath = new File(filePath);
        // Comparing canonical paths rejects "../" segments and links that resolve outside
        // localPath; for example "../other.p12" throws UploadFileException.
        if (!isWithinDirectory(new File(localPath + File.separator), certLocalPath)) {
            throw new UploadFileException();
        }
        if (!certLocalPath.exists()) {
            try {
                certLocalPath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return certLocalPath;
    }

    /**
     * The separator is added to the prefix so that base "/data/certs" does not accept
     * "/data/certs2/a". The base directory itself also fails the check, and an IOException while
     * resolving gives false.
     */
    private static boolean isWithinDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wraps the single key so it goes through the same blank check and backend switch as
     * getDownloadUrl.
     */
    public String getSingleUrl(@RequestBody GetSingleUrlRequest getSingleUrlRequest) {
        return getDownloadUrl(new GetDownloadUrlRequest(getSingleUrlRequest.getKey()));
    }

    /**
     * String.split treats the separator as a regular expression, and blank keys are skipped. For
     * example, "a,,b" with "," yields urlA + "," + urlB, and the result is null when no key is
     * left.
     */
    public String getMultiUrl(@RequestBody GetMultiUrlRequest getMultiUrlRequest) {
        String urls = null;
        StringBuilder sb = new StringBuilder();
        String[] keyArray = getMultiUrlRequest.getKey().split(getMultiUrlRequest.getSeparator());
        for (String keying : keyArray) {
            if (StringUtils.isNotBlank(keying)) {
                String url = getDownloadUrl(new GetDownloadUrlRequest(keying));
                sb.append(getMultiUrlRequest.getSeparator()).append(url);
            }
        }
        if (sb.length() > 0) {
            // Drops the separator that was prepended before the first URL.
            urls = sb.substring(1);
        }
        return urls;
    }

    /**
     * Returns null for a blank key. fastdfs and paasoss prefix the raw key without URL encoding,
     * unlike getPaasOss; any other setting asks Aliyun for the URL.
     */
    @Override
    public String getDownloadUrl(@RequestBody GetDownloadUrlRequest getDownloadUrlRequest) {
        if (StringUtils.isBlank(getDownloadUrlRequest.getKey())) {
            return null;
        }

        String url;
        if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
            url = fastdfsConfig.getFastdfsAccessPath() + getDownloadUrlRequest.getKey();
        } else if ("paasoss".equals(fastdfsConfig.getUploadSystem())) {
            url = fastdfsConfig.getPaasOssAccessPath() + getDownloadUrlRequest.getKey();
        } else {
            url = aliyunInterface.getDownloadURL(getDownloadUrlRequest.getKey());
        }

        return url;
    }


    /**
     * Builds a new client on every call, so the caller owns it and must shut it down, as
     * uploadFile does.
     */
    public OSSClient getOSSClient(){
        return new OSSClient(aliyunConfig.getEndpoint(),
                aliyunConfig.getAccessKeyId(),
                aliyunConfig.getAccessKeySecret());
    }

    /**
     * fastdfs returns the tracker path. Otherwise the key is "<currentTimeMillis>/<filename>",
     * stored in aliyunConfig's bucket. Any failure becomes UploadFileException, and the request
     * stream is closed on every path.
     */
    @Override
    public String uploadFile(@RequestBody UploadFileRequest uploadFileRequest) throws Exception{
        String result = null;
        try {
            if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
                byte[] inputByte = IOUtils.toByteArray(uploadFileRequest.getInputStream());
                result = FastdfsUtils.uploadFile(inputByte,
                        uploadFileRequest.getFilename(),
                        fastdfsConfig.getFastdfsTrackerPath());

            } else {
                OSSClient client = getOSSClient();
                result =System.currentTimeMillis() + "/" + uploadFileRequest.getFilename();
                try {
                    client.putObject(aliyunConfig.getBucketName(),
                            result, uploadFileRequest.getInputStream());
                } finally {
                    // Releases the per-call client even when putObject throws.
                    client.shutdown();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UploadFileException();
        } finally {
            uploadFileRequest.getInputStream().close();
        }
        return result;
    }

    /**
     * fastdfs returns the tracker path, and paasoss returns the URL-encoded key, or "" when the
     * store does not acknowledge. Any other setting, or any exception (which is only printed),
     * returns null.
     */
    public String uploadBytesFile(@RequestBody UploadFileBytesReq req) {
        String result = null;
        try {
            if ("fastdfs".equals(fastdfsConfig.getUploadSystem())) {
                byte[] inputByte = req.getInputStream();
                result = FastdfsUtils.uploadFile(inputByte,
                        req.getFilename(),
                        fastdfsConfig.getFastdfsTrackerPath());

            } else if("paasoss".equals(fastdfsConfig.getUploadSystem())){
                byte[] inputByte = req.getInputStream();
                String suffix = req.getSuffix();
                OssClient client = null;
                client = OssClientTool.getClient();

                ObjectMetadata meta = new ObjectMetadata();
                String  link = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "/" + UUID.randomUUID() + "." + suffix;
                String filename = link;
                String bucketName = fastdfsConfig.getBuketName();
                // Encoding turns "/" into "%2F", so the returned value differs from the stored
                // key; for example "<yyyyMMdd>/<uuid>.jpg" comes back as
                // "<yyyyMMdd>%2F<uuid>.jpg".
                String url = URLEncoder.encode(link, "utf-8");
                String previewLink = fastdfsConfig.getPaasOssAccessPath() + url;
                GenericResponse response = client.putObject(bucketName, filename,
                        inputByte, meta);
                // returns the URL-encoded key on success, an empty string otherwise
                if (response.isAcknowledged()){
                    result = url;
                }else
                {
                    result = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }

        return result;
    }
    /**
     * Same behaviour as uploadBytesFile, including its dependence on the configured backend.
     */
    public String uploadPaasossBytesFile(@RequestBody UploadFileBytesReq req) {
        return uploadBytesFile(req);
    }

    /**
     * Always writes to paasoss regardless of the backend setting and throws UploadFileException
     * when the write is not acknowledged. The returned link is the raw key, and the preview is
     * built through getPaasOss.
     */
    public UploadFlie uploadPaasOss(@RequestBody UploadFileBytesNewReq req) throws Exception {
        String link = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "/" + UUID.randomUUID() + "." + req.getSuffix();
        if (!OssClientTool.getClient().putObject(fastdfsConfig.getBuketName(), link, req.getBytes(), new ObjectMetadata()).isAcknowledged()) {
            throw new UploadFileException();
        }
        UploadFlie result = new UploadFlie();
        result.setLink(link);
        result.setPreviewLink(getPaasOss(new UploadFileBytesNewReq(link)));
        return result;
    }

    /**
     * Expects the raw, unencoded key, as returned in the link field of uploadPaasOss.
     */
    public void deletePaasOss(@RequestBody UploadFileBytesNewReq req) throws Exception {
        OssClientTool.getClient().deleteObject(fastdfsConfig.getBuketName(), req.getOssKey());
    }

    /**
     * Encodes the key before appending it to the access path, so "d/x.png" becomes the access path
     * followed by "d%2Fx.png".
     */
    public String getPaasOss(@RequestBody UploadFileBytesNewReq req) throws Exception {
        return fastdfsConfig.getPaasOssAccessPath() + URLEncoder.encode(req.getOssKey(), "utf-8");
    }

    /**
     * Treats the key as a paasoss key whatever backend is configured, unlike getDownloadUrl.
     */
    public String getDownloadOssUrl(@RequestBody GetDownloadUrlRequest req) throws Exception {
        return getPaasOss(new UploadFileBytesNewReq(req.getKey()));
    }
}
