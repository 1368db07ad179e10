// Stand-in for the object-store SDK (not on Maven Central): the client of the object store; this replacement
// keeps each bucket's objects on this machine, in "paasoss" under the temporary directory.
package com.unnet.oss;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.unnet.oss.entity.GenericResponse;
import com.unnet.oss.entity.object.ObjectMetadata;

public class OssClient {

    public GenericResponse putObject(String bucketName, String key, byte[] content, ObjectMetadata metadata) {
        if (bucketName == null || bucketName.isEmpty() || key == null || key.isEmpty() || content == null) {
            return new GenericResponse(false);
        }
        File file = new File(new File(System.getProperty("java.io.tmpdir"), "paasoss/" + bucketName), key);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content);
            return new GenericResponse(true);
        } catch (IOException e) {
            return new GenericResponse(false);
        }
    }

    public GenericResponse deleteObject(String bucketName, String key) {
        File file = new File(new File(System.getProperty("java.io.tmpdir"), "paasoss/" + bucketName), key);
        return new GenericResponse(file.delete());
    }
}
