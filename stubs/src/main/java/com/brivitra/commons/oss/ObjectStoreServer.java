// Stand-in for the Aliyun OSS object store (010's AliyunOssUtils reaches it with the Aliyun OSS SDK at the endpoint
// that orderonline.properties' oss_endpoint names): a small HTTP server on this machine, started with the program on
// the port of the setting oss.standin.port, that keeps each bucket's objects as files in "oss" under the temporary
// directory. It answers the SDK's path-style calls: PUT /bucket/key stores the body, GET and HEAD give the object
// (anyone may read it: a goods picture's link is its URL), DELETE removes it.
package com.brivitra.commons.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ObjectStoreServer implements InitializingBean, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(ObjectStoreServer.class);

    /** The one server of this JVM (several application contexts share it) and how many contexts use it. */
    private static HttpServer server;
    private static int users;

    @Value("${oss.standin.port:9000}")
    private int port;

    private boolean using;

    /** The folder of a bucket's objects. */
    public static File bucket(String name) {
        return new File(new File(System.getProperty("java.io.tmpdir"), "oss"), name);
    }

    @Override
    public void afterPropertiesSet() throws IOException {
        synchronized (ObjectStoreServer.class) {
            if (server == null) {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    s.createContext("/", ObjectStoreServer::handle);
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "oss-standin");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                    server = s;
                } catch (BindException e) {
                    // another program of this machine serves the same folders on that port
                    log.warn("object store stand-in: port {} is taken, that server is used", port);
                    return;
                }
            }
            users++;
            using = true;
        }
    }

    @Override
    public void destroy() {
        synchronized (ObjectStoreServer.class) {
            if (using && --users == 0) {
                server.stop(0);
                server = null;
            }
            using = false;
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = URLDecoder.decode(x.getRequestURI().getRawPath(), "UTF-8");
            int slash = path.indexOf('/', 1);
            String bucketName = slash < 0 ? "" : path.substring(1, slash);
            String key = slash < 0 ? "" : path.substring(slash + 1);
            File root = bucket(bucketName).getCanonicalFile();
            File file = new File(root, key).getCanonicalFile();
            x.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            // Here any bucket name is taken, and its folder is made on the first PUT, unlike OSS,
            // which answers NoSuchBucket with 404 for a bucket that does not exist; GET /bucket/
            // gives 400 here, where OSS lists the bucket's objects.
            if (bucketName.isEmpty() || key.isEmpty() || !file.toPath().startsWith(root.toPath())) {
                error(x, 400, "InvalidObjectName", "a bucket and an object key are needed", key);
            } else if ("PUT".equals(x.getRequestMethod())) {
                // Any PUT is stored without checking its signature or its Content-MD5 header,
                // unlike OSS, which refuses an unsigned write to a bucket that is not
                // public-read-write and a body whose MD5 does not match that header.
                file.getParentFile().mkdirs();
                File part = new File(file.getParentFile(), file.getName() + ".part" + UUID.randomUUID());
                try (InputStream in = x.getRequestBody()) {
                    Files.copy(in, part.toPath());
                }
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                x.getResponseHeaders().set("ETag", etag(file));
                x.sendResponseHeaders(200, -1);
            } else if ("GET".equals(x.getRequestMethod()) || "HEAD".equals(x.getRequestMethod())) {
                if (!file.isFile()) {
                    error(x, 404, "NoSuchKey", "The specified key does not exist.", key);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                x.getResponseHeaders().set("ETag", etag(file));
                x.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
                if ("HEAD".equals(x.getRequestMethod())) {
                    x.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                    x.sendResponseHeaders(200, -1);
                } else {
                    // A Range header is ignored and the whole object is always sent with 200,
                    // unlike OSS, which answers a range request with 206 and only that part.
                    x.sendResponseHeaders(200, file.length());
                    try (OutputStream out = x.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            } else if ("DELETE".equals(x.getRequestMethod())) {
                Files.deleteIfExists(file.toPath());
                x.sendResponseHeaders(204, -1);
            } else {
                error(x, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", key);
            }
        } finally {
            x.close();
        }
    }

    private static String etag(File file) throws IOException {
        return "\"" + DigestUtils.md5Hex(Files.readAllBytes(file.toPath())).toUpperCase() + "\"";
    }

    private static String httpDate(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    private static void error(HttpExchange x, int status, String code, String message, String key) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + x.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId>\n  <HostId>"
                + x.getLocalAddress().getHostString() + "</HostId>\n  <Key>" + key.replace("&", "&amp;").replace("<", "&lt;")
                + "</Key>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/xml");
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
