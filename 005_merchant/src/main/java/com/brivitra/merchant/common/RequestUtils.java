package com.brivitra.merchant.common;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具
 */
public class RequestUtils {

    /**
     * 客户端IP: the first address of X-Forwarded-For when a proxy set it, else X-Real-IP, else the
     * peer address of the connection.
     */
    public static String getRequestIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip != null && ip.length() > 0 && !"unknown".equalsIgnoreCase(ip)) {
            int index = ip.indexOf(',');
            return index == -1 ? ip.trim() : ip.substring(0, index).trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (ip != null && ip.length() > 0 && !"unknown".equalsIgnoreCase(ip)) {
            return ip;
        }
        return request.getRemoteAddr();
    }
}
