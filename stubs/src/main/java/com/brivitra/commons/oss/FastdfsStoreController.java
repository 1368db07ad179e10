// Stand-in for the FastDFS storage server's web access: serves the files that FastdfsUtils keeps on this machine
// under /fastdfs/, where the setting fastdfs.access.path points (a file's link is that path and its path in the store).
package com.brivitra.commons.oss;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerMapping;

@RestController
public class FastdfsStoreController {

    @Value("${fastdfs.fdfs.tracker.path:}")
    private String trackerPath;

    /** The stored file at the path after /fastdfs/, with a content type from its name; 404 for no such file. */
    @RequestMapping(value = "/fastdfs/**", method = {RequestMethod.GET, RequestMethod.HEAD})
    public ResponseEntity<Resource> file(HttpServletRequest request) throws IOException {
        String path = (String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        File root = FastdfsUtils.storeRoot(trackerPath).getCanonicalFile();
        File file = new File(root, path.substring(path.indexOf("/fastdfs/") + "/fastdfs/".length())).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            return ResponseEntity.notFound().build();
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return ResponseEntity.ok()
                .contentType(type == null ? MediaType.APPLICATION_OCTET_STREAM : MediaType.parseMediaType(type))
                .contentLength(file.length())
                .body(new FileSystemResource(file));
    }
}
