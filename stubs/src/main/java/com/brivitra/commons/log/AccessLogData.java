// Stand-in for the maker's commons library: one access-log record of a request, written at its begin and end.
package com.brivitra.commons.log;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;

public class AccessLogData {

    private final String requestNO = UUID.randomUUID().toString().replace("-", "");
    private final String method;
    private final String uri;
    private final Object user;
    private long begin;

    public AccessLogData(HttpServletRequest request) {
        this(request, null);
    }

    public AccessLogData(HttpServletRequest request, Object user) {
        this.method = request.getMethod();
        this.uri = request.getRequestURI();
        this.user = user;
    }

    public String getRequestNO() {
        return requestNO;
    }

    public void execBegin(Logger log) {
        begin = System.currentTimeMillis();
        log.info("begin {} {} {} user={}", requestNO, method, uri, user);
    }

    public void execEnd(Object result, Logger log) {
        log.info("end {} {} {} {}ms result={}", requestNO, method, uri, System.currentTimeMillis() - begin, result);
    }
}
