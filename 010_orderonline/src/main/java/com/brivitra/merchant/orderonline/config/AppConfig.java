/*
 * Loads orderonline.properties from the classpath once, in the static initializer, and exposes its
 * values as constants for storage, session timeouts, the mini-program login path and image sizes.
 * The file is read on the first use of the class, so a missing key or a bad number makes class
 * initialization fail.
 */
package com.brivitra.merchant.orderonline.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置变量
 */
public class AppConfig {

    /**
     * 阿里云OSS服务器bucket名称
     */
    public static final String OSS_BUCKET_NAME;

    /**
     * 阿里云OSS服务器磁盘名称
     */
    public static final String OSS_DISK_NAME;

    /**
     * 微信小程序登录后session过期时间
     */
    public static final int WXAPP_SESSION_TIMEOUT;

    /**
     * 门店管理中后台登录后session过期时间
     */
    public static final int MANAGER_CERTIFICATION_TIMEOUT;

    /**
     * 微信小程序登录页面路径
     */
    public static final String WXAPP_LOGIN_PATH;

    /**
     * 菜品图片的宽度，单位为PX
     */
    public static final int GOODS_PIC_WIDTH;

    /**
     * 菜品图片的高度，单位为PX
     */
    public static final int GOODS_PIC_HEIGHT;

    /**
     * 二维码图图片的宽度，单位为PX
     */
    public static final int QRCODE_WIDTH;

    /**
     * 微信小程序码的宽度，单位为PX
     */
    public static final int WXAPP_CODE_WIDTH;

    static {
        //读取配置文件
        Properties prop = new Properties();
        // A path that starts with "/" is resolved from the classpath root, not from this class's
        // package.
        InputStream in = AppConfig.class.getResourceAsStream("/orderonline.properties");
        try {
            prop.load(in);
        } catch (IOException e) {
            // The IOException is only printed, so initialization goes on with whatever was loaded.
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the stream whether or not loading succeeded.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // getProperty returns null for an absent key, so trim() throws; trimming drops whitespace
        // around values in the file.
        OSS_BUCKET_NAME = prop.getProperty("oss_bucket_name").trim();
        OSS_DISK_NAME = prop.getProperty("oss_disk_name").trim();
        // Integer.valueOf parses the trimmed text, so " 30 " becomes 30, which is unboxed into the
        // int; text that is not a number throws NumberFormatException.
        WXAPP_SESSION_TIMEOUT = Integer.valueOf(prop.getProperty("wxapp_session_timeout").trim());
        MANAGER_CERTIFICATION_TIMEOUT = Integer.valueOf(prop.getProperty("manager_certification_timeout").trim());

        WXAPP_LOGIN_PATH = prop.getProperty("wxapp_login_path").trim();

        GOODS_PIC_WIDTH = Integer.valueOf(prop.getProperty("goods_pic_width").trim());
        GOODS_PIC_HEIGHT = Integer.valueOf(prop.getProperty("goods_pic_height").trim());

        QRCODE_WIDTH = Integer.valueOf(prop.getProperty("qrcode_width").trim());
        WXAPP_CODE_WIDTH = Integer.valueOf(prop.getProperty("wxapp_code_width").trim());
    }

}
