/*
 * Domain entity for an open application with its name, icon, URL, app id, key, creator, display
 * terminal and status. All fields are set once by the single constructor and are only read
 * afterwards. The nested enums map byte codes to constants and back: getCode gives the byte for a
 * constant, and the static lookups turn a byte into a constant or null.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

public class OpenApplication extends Entity<OpenApplicationId> {

    private OpenApplicationId id;
    /**
     * 序号
     */
    private Long serialNumber;

    /**
     * 应用名称
     */
    private String name;

    /**
     * 应用图标
     */
    private String icon;

    /**
     * 展示终端
     */
    private DisplayTerminal displayTerminal;

    /**
     * 地址
     */
    private String url;
    /**
     * appid
     */
    private String appId;
    /**
     * key
     */
    private String key;
    /**
     * 创建人
     */
    private Long creator;
    /**
     * 状态
     */
    private Status status;

    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * Takes every field positionally, including both timestamps, so nothing is defaulted here; the
     * boxed serialNumber and creator may be null.
     */
    public OpenApplication(OpenApplicationId id, Long serialNumber, String name, String icon, DisplayTerminal displayTerminal, String url, String appId, String key, Long creator, Status status, Date createTime, Date updateTime) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.name = name;
        this.icon = icon;
        this.displayTerminal = displayTerminal;
        this.url = url;
        this.appId = appId;
        this.key = key;
        this.creator = creator;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public OpenApplicationId getId() {
        return id;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public DisplayTerminal getDisplayTerminal() {
        return displayTerminal;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public Long getCreator() {
        return creator;
    }

    public Status getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * 展示终端
     */
    public enum DisplayTerminal {
        /**
         * Each constant pairs a display label with the byte code that getDisplayTerminal matches:
         * 0, 1 and 2.
         */
        NO("不展示",(byte)0),
        MERCHANT("商户APP",(byte)1),
        BCRM("BCRM-APP",(byte)2);

        private String name;
        private Byte code;

        DisplayTerminal(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * argument; for example, (byte)2 gives BCRM. An unmatched code such as 3 yields null, so
         * callers must handle null.
         */
        public static DisplayTerminal getDisplayTerminal(Byte code) {
            for (DisplayTerminal displayTerminal : DisplayTerminal.values()) {
                if (displayTerminal.code == code) {
                    return displayTerminal;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }
    }

    /**
     * 状态
     */
    public enum Status {
        /**
         * ENABLED has code 1 and WRITEOFF has code 0. The codes run opposite to the declaration
         * order, so ordinal() is not the code.
         */
        ENABLED("启用",(byte)1),
        WRITEOFF("关闭",(byte)0);

        private String name;
        private Byte code;

        Status(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Same linear lookup as getDisplayTerminal: (byte)0 gives WRITEOFF, and any code other
         * than 0 or 1 gives null.
         */
        public static Status getStatus(Byte code) {
            for (Status status : Status.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }
    }
}
