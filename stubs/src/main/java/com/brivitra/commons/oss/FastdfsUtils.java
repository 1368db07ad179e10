// Stand-in for the maker's commons library: the FastDFS file-store client; this replacement keeps the files on this machine.
package com.brivitra.commons.oss;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FastdfsUtils {

    /**
     * Stores the bytes and gives the file's path in the store (group1/M00/yyyyMMdd/uuid.ext). The
     * store is the directory that trackerPath names, or "fastdfs" under the temporary directory
     * when trackerPath is no directory.
     */
    public static String uploadFile(byte[] content, String fileName, String trackerPath) throws IOException {
        File root = storeRoot(trackerPath);
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String path = "group1/M00/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + ext;
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return path;
    }

    /** The store: the directory that trackerPath names, or "fastdfs" under the temporary directory. */
    public static File storeRoot(String trackerPath) {
        return trackerPath != null && new File(trackerPath).isDirectory() ? new File(trackerPath)
                : new File(System.getProperty("java.io.tmpdir"), "fastdfs");
    }
}
