/*
 * Holds application constants read once from the classpath resource orderonline.properties in a
 * static initializer. They are fixed when the class loads and shared by every caller.
 * ORDER_PRODCT_ID is the one constant set in code rather than read from the file.
 */
package com.brivitra.merchant.orderonline.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置类
 */
public class AppConfig {

    public static final String OSS_BUCKET_NAME;
    public static final String OSS_DISK_NAME;
    public static final int WXAPP_SESSION_TIMEOUT;
    public static final int MANAGER_CERTIFICATION_TIMEOUT;
    public static final String WXAPP_LOGIN_PATH;
    public static final int GOODS_PIC_WIDTH;
    public static final int GOODS_PIC_HEIGHT;
    public static final int QRCODE_WIDTH;
    public static final int WXAPP_CODE_WIDTH;
    public static final Long ORDER_PRODCT_ID = 11L;


    static {
        Properties prop = new Properties();
        InputStream in = AppConfig.class.getResourceAsStream("/orderonline.properties");
        // If loading fails, the stack trace is printed and prop stays empty, so the key lookups
        // below then fail.
        try {
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every key must be present, because getProperty returns null for a missing key and the
        // trim call then throws, which fails class initialization. Numeric keys must also parse as
        // integers, or Integer.valueOf throws NumberFormatException.
        OSS_BUCKET_NAME = prop.getProperty("oss_bucket_name").trim();
        OSS_DISK_NAME = prop.getProperty("oss_disk_name").trim();
        WXAPP_SESSION_TIMEOUT = Integer.valueOf(prop.getProperty("wxapp_session_timeout").trim());
        MANAGER_CERTIFICATION_TIMEOUT = Integer.valueOf(prop.getProperty("manager_certification_timeout").trim());
        WXAPP_LOGIN_PATH =prop.getProperty("wxapp_login_path").trim();
        GOODS_PIC_WIDTH = Integer.valueOf(prop.getProperty("goods_pic_width").trim());
        GOODS_PIC_HEIGHT = Integer.valueOf(prop.getProperty("goods_pic_height").trim());
        QRCODE_WIDTH = Integer.valueOf(prop.getProperty("qrcode_width").trim());
        WXAPP_CODE_WIDTH = Integer.valueOf(prop.getProperty("wxapp_code_width").trim());
    }
}
