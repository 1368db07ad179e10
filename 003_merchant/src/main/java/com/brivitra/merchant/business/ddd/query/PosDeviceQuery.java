/*
 * Serves update data to POS devices from file URLs and version strings injected from
 * configuration. deviceVersion tells a device whether a different version exists and how large its
 * file is. deviceUpdate then hands out the file in base64 chunks by offset and length. Each chunk
 * request downloads the whole file again and slices it in memory. xlfUpdate returns only a
 * configured file reference for devices reporting another version.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.query.conditon.PosDeviceUpdateCondition;
import com.brivitra.merchant.business.ddd.query.conditon.PosDeviceVersionCondition;
import com.brivitra.merchant.business.ddd.query.dto.PosDeviceUpdateDTO;
import com.brivitra.merchant.business.ddd.query.dto.PosDeviceVersionDTO;
import com.brivitra.merchant.business.ddd.query.exception.PosDeviceException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.util.Base64;

@Component
public class PosDeviceQuery {

    private static final Logger log = Logger.getLogger(PosDeviceQuery.class.getName());

    @Value("${pos.deviceFile:}")
    private String deviceFile;

    @Value("${pos.deviceVersion:}")
    private String deviceVersion;

    @Value("${pos.deviceType:}")
    private String deviceType;

    @Value("${xlf.dm68.version.num:}")
    private String xlfDm68VersionNum;

    @Value("${xlf.dm68.update.file:}")
    private String xlfDm68UpdateFile;

    /**
     * Throws when the device already reports the configured version; any other value, including
     * null, gets the configured file size and version.
     */
    public PosDeviceVersionDTO deviceVersion(PosDeviceVersionCondition condition) throws Exception {
            PosDeviceVersionDTO versionInfoDTO = new PosDeviceVersionDTO();
            if (deviceVersion.equals(condition.getDeviceVersion())) {
                throw new PosDeviceException("10002","未找到最新的版本");
            }
            // The file size lets the device plan its offset and length requests for deviceUpdate.
            versionInfoDTO.setFileTotal(getFileSize(deviceFile));
            versionInfoDTO.setNewVersion(deviceVersion);
            return versionInfoDTO;
    }

    public PosDeviceUpdateDTO deviceUpdate(PosDeviceUpdateCondition condition){
            PosDeviceUpdateDTO updateDTO=new PosDeviceUpdateDTO();
            // Chunks are served only for the configured version, so a device holding an older
            // version string gets PosDeviceException.
            if (deviceVersion.equals(condition.getNewVersion())){
                String base = getFileStrFromUrl(deviceFile, condition.getOffset(), condition.getLength());
                updateDTO.setByteDate(base);
            }else{
                throw new PosDeviceException("10003","未找到匹配的版本");
            }
            return updateDTO;
    }

    /**
     * 获取指定url的 文件字符串  base64位
     */
    public String getFileStrFromUrl(String fileUrl, int off , int len){
        byte[] streamByte;
        // The MIME encoder breaks the base64 output into lines of 76 characters separated by a
        // bare newline.
        Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] {'\n'});
        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            // Only the connect timeout is set; reading the body has no timeout here.
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // try-with-resources closes the stream even when readStream throws, although
            // readStream also closes it itself.
            try (InputStream inStream = conn.getInputStream()) {
                streamByte = readStream(inStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any fetch failure, including a malformed URL, surfaces as PosDeviceException, and
            // the cause is only printed.
            throw new PosDeviceException("10001","系统异常");
        }
        // Written as off > length - len so the sum off + len cannot overflow int; for a 1000-byte
        // file, offset 900 and length 200 fail because 900 > 800.
        if (off < 0 || len < 0 || off > streamByte.length - len) {
            throw new PosDeviceException("10001","系统异常");
        }
        return encoder.encodeToString(subBytes(streamByte, off, len));
    }

    /**
     * 获取指定url的文件大小
     */
    private Integer getFileSize(String fileUrl)throws Exception{
        URL url = new URL(fileUrl);
        URLConnection conn = url.openConnection();
        // URLConnection returns -1 here when the server sends no length, and that value is passed
        // on unchanged.
        Integer size = conn.getContentLength();
        // The stream is opened and closed only to complete the request; the body is not read.
        conn.getInputStream().close();
        return size;
    }

    /**
     *截取byte数组   不改变原数组
     */
    public  byte[] subBytes(byte[] data, int off, int len) {
        // Same bounds rule as getFileStrFromUrl, so a valid call always yields exactly len bytes;
        // len 0 gives an empty array.
        if (off < 0 || len < 0 || off > data.length - len) {
            throw new IndexOutOfBoundsException();
        }
        byte[] bs = new byte[len];
        for (int i = off; i < off + len; ++i) {
            bs[i-off] = data[i];
        }
        return bs;
    }

    /**
     * 获取文件字节输入流的byte数组
     */
    public byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        // available() 可能为0，缓冲区不能为空，否则read一直返回0
        byte[] buffer = new byte[Math.max(inStream.available(), 1024)];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    //新大陆dm68
    public String xlfUpdate(String version){
        // Null, empty or the configured version are all treated as already up to date.
        if (StringUtils.isEmpty(version)|| Objects.equals(xlfDm68VersionNum, version)){
            throw new PosDeviceException("10002", "未找到最新的版本");
        }
        return xlfDm68UpdateFile;
    }
}
