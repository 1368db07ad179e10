// Stand-in for the maker's logsystem library: a servlet filter that records each request (time, caller,
// path, parameters, status, duration, exception) and hands the records to the subclass's storage.
package com.brivitra.logsystem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.alibaba.fastjson.JSON;

public abstract class AbstractLogFilter implements Filter {

    private LogContext logContext;

    private LogInfoStorage storage;

    private final List<LogInfo> cache = new ArrayList<>();

    /** Fills in what the subclass adds to the record; false leaves the request unrecorded. */
    protected abstract boolean storageBefore(HttpServletRequest request, LogInfo logInfo);

    protected abstract LogInfoStorage initLogInfoStorage(LogContext logContext);

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logContext = new LogContext(filterConfig);
        storage = initLogInfoStorage(logContext);
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        if (!(req instanceof HttpServletRequest)) {
            chain.doFilter(req, res);
            return;
        }
        HttpServletRequest request = (HttpServletRequest) req;
        LogInfo logInfo = new LogInfo();
        long begin = System.currentTimeMillis();
        logInfo.setRequest_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(begin)));
        logInfo.setRequestIp(clientIp(request));
        logInfo.setRequestUri(request.getRequestURI());
        logInfo.setRequest_desc(request.getMethod() + " " + request.getRequestURI());
        logInfo.setRequestParams(JSON.toJSONString(params(request)));
        try {
            chain.doFilter(req, res);
        } catch (IOException | ServletException | RuntimeException e) {
            logInfo.setException(e);
            throw e;
        } finally {
            logInfo.setProcessingTimeMillis(System.currentTimeMillis() - begin);
            logInfo.setStatus(logInfo.getException() != null ? 500 : ((HttpServletResponse) res).getStatus());
            record(request, logInfo);
        }
    }

    private void record(HttpServletRequest request, LogInfo logInfo) {
        if (storage == null || !storageBefore(request, logInfo)) {
            return;
        }
        if (logContext.getStorageMode() != 1) {
            storage.storage(logInfo);
            return;
        }
        List<LogInfo> batch = null;
        synchronized (cache) {
            cache.add(logInfo);
            if (cache.size() >= logContext.getStorageCacheSize()) {
                batch = new ArrayList<>(cache);
                cache.clear();
            }
        }
        if (batch != null) {
            storage.storage(batch);
        }
    }

    private static Map<String, String> params(HttpServletRequest request) {
        Map<String, String> params = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
            params.put(e.getKey(), String.join(",", e.getValue()));
        }
        return params;
    }

    private static String clientIp(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.isEmpty()) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    @Override
    public void destroy() {
        List<LogInfo> rest;
        synchronized (cache) {
            rest = new ArrayList<>(cache);
            cache.clear();
        }
        if (storage != null && !rest.isEmpty()) {
            storage.storage(rest);
        }
    }
}
