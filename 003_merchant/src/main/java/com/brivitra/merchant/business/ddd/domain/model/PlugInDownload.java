/*
 * Entity describing a downloadable plug-in: its name, download URL, version, logo, plug-in code,
 * listing status, description, upgrade notes and timestamps. One constructor creates a new entry,
 * forcing the status to UPPER and setting both timestamps to now. The other two take every value
 * as given, one with an entity id and one without. editPlugInDownload rewrites every editable
 * field and refreshes updateTime, leaving createTime and the id alone. The nested Status enum maps
 * byte codes to states and returns null for an unknown code.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;
import java.util.EnumSet;
import java.util.Objects;

public class PlugInDownload extends Entity<PlugInDownloadId> {

    private String      name;
    private String      downloadUrl;
    private String      version;
    private String      logoImg;
    private String      plugInCode;
    private Status      status;
    private String      description;
    private String      upgradeNote;
    private Date        createTime;
    private Date        updateTime;

    public PlugInDownload(
            PlugInDownloadId plugInDownloadId,
            String name,
            String downloadUrl,
            String version,
            String logoImg,
            String plugInCode,
            Status status,
            String description,
            String upgradeNote,
            Date createTime,
            Date updateTime
    ) {

        // Sets the id first, then copies every value unchanged, including both timestamps.
        setId(plugInDownloadId);
        this.name                   = name;
        this.downloadUrl            = downloadUrl;
        this.version                = version;
        this.logoImg                = logoImg;
        this.plugInCode             = plugInCode;
        this.status                 = status;
        this.description            = description;
        this.upgradeNote            = upgradeNote;
        this.createTime             = createTime;
        this.updateTime             = updateTime;

    }

    public PlugInDownload(
            String name,
            String downloadUrl,
            String version,
            String logoImg,
            String plugInCode,
            String description,
            String upgradeNote
    ) {

        this.name           = name;
        this.downloadUrl    = downloadUrl;
        this.version        = version;
        this.logoImg        = logoImg;
        this.plugInCode     = plugInCode;
        // A new plug-in always starts as UPPER; after construction, only editPlugInDownload
        // changes the status.
        this.status         = Status.UPPER;
        this.description    = description;
        this.upgradeNote    = upgradeNote;
        // These are two separate new Date() calls, so createTime and updateTime are distinct
        // objects and can differ by a millisecond.
        this.createTime     = new Date();
        this.updateTime     = new Date();

    }

    /**
     * Overwrites all eight editable fields, status included, with the given values, nulls
     * included; the id and createTime are untouched, and updateTime becomes the current time.
     */
    public void editPlugInDownload(
            String name,
            String downloadUrl,
            String version,
            String logoImg,
            String plugInCode,
            Status status,
            String description,
            String upgradeNote
    ){
        this.name           = name;
        this.downloadUrl    = downloadUrl;
        this.version        = version;
        this.logoImg        = logoImg;
        this.plugInCode     = plugInCode;
        this.status         = status;
        this.description    = description;
        this.upgradeNote    = upgradeNote;
        this.updateTime     = new Date();
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getPlugInCode() {
        return plugInCode;
    }

    public Status getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getUpgradeNote() {
        return upgradeNote;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Same as the first constructor but without the id; status and both timestamps are taken as
     * given.
     */
    public PlugInDownload(
            String name,
            String downloadUrl,
            String version,
            String logoImg,
            String plugInCode,
            Status status,
            String description,
            String upgradeNote,
            Date createTime,
            Date updateTime
    ) {

        this.name           = name;
        this.downloadUrl    = downloadUrl;
        this.version        = version;
        this.logoImg        = logoImg;
        this.plugInCode     = plugInCode;
        this.status         = status;
        this.description    = description;
        this.upgradeNote    = upgradeNote;
        this.createTime     = createTime;
        this.updateTime     = updateTime;

    }

    /**
     * 插件状态枚举
     *
     */
    public enum Status {

        /**
         * The byte codes 0 and 1 are what getStatus compares against.
         */
        LOWER("\u5df2\u4e0b\u67b6", (byte)0),                            //已下架
        UPPER("\u4e0a\u67b6\u4e2d", (byte)1);                            //上架中


        private String  name;
        /**
         * Boxed Byte, compared through Objects.equals in getStatus, so a null argument does not
         * throw.
         */
        private Byte    code;
        Status(String name, Byte code) {
            this.name = name;
            this.code = code;
        }


        /**
         * 根据状态值获取状态
         *
         * @param code 状态值
         * @return 状态，无匹配时为 null
         */
        public static Status getStatus(Byte code) {
            EnumSet<Status> enumSet = EnumSet.allOf(Status.class);
            for (Status obj : enumSet) {
                if (Objects.equals(obj.code,code)) {
                    return obj;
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
