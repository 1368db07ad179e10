package com.brivitra.merchant.orderonline.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.OSSException;

/**
 * Goods pictures and table codes in Aliyun OSS. The server, key id and secret are the oss_*
 * settings of orderonline.properties. An object's URL is the endpoint, bucket and key:
 * uploading a.png to disk "menu/" gives http://host/bucket/menu/a.png.
 */
public class AliyunOssUtils {

    public static OSSClient getOSSClient() {
        return new OSSClient(endpoint(), OrderonlineSettings.get("oss_access_key_id", ""),
                OrderonlineSettings.get("oss_access_key_secret", ""));
    }

    /** Uploads a file under its own name; returns its URL. */
    public static String uploadObject(File file, String bucketName, String diskName) throws IOException {
        OSSClient client = getOSSClient();
        try {
            String key = diskName + file.getName();
            client.putObject(bucketName, key, file);
            return url(bucketName, key);
        } catch (OSSException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            client.shutdown();
        }
    }

    /** Uploads a stream under the given name; returns its URL. */
    public static String uploadObject(InputStream in, String bucketName, String diskName, String fileName) throws IOException {
        OSSClient client = getOSSClient();
        try {
            String key = diskName + fileName;
            client.putObject(bucketName, key, in);
            return url(bucketName, key);
        } catch (OSSException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            client.shutdown();
        }
    }

    /** The content of a stored file; the caller closes it. */
    public static InputStream getFileInputStream(OSSClient client, String bucketName, String diskName, String key) {
        return client.getObject(bucketName, diskName + key).getObjectContent();
    }

    public static void deleteFile(OSSClient client, String bucketName, String diskName, String key) {
        try {
            client.deleteObject(bucketName, diskName + key);
        } finally {
            client.shutdown();
        }
    }

    private static String endpoint() {
        return OrderonlineSettings.get("oss_endpoint", "http://127.0.0.1:9000");
    }

    private static String url(String bucketName, String key) {
        String ep = endpoint();
        return (ep.endsWith("/") ? ep : ep + "/") + bucketName + "/" + key;
    }
}
