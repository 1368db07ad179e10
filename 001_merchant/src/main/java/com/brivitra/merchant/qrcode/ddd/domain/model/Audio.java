/*
 * Audio device entity keyed by AudioId; fields can only be set through the constructors, since
 * Lombok generates getters only.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.util.Date;

@Getter
public class Audio extends Entity<AudioId> {

    private String deviceNum;

    private String name;

    private String description;

    private AudioStatus status;

    private Date createTime;

    private Date updateTime;

    /**
     * A new device starts ENABLE with createTime set to now; name, description and updateTime stay
     * null.
     */
    public Audio(String deviceNum) {
        this.deviceNum = deviceNum;
        this.status = AudioStatus.ENABLE;
        this.createTime = new Date();
    }

    public Audio() {
    }

    /**
     * Rebuilds a device from stored values with no defaults applied.
     */
    public Audio(String deviceNum, String name, String description, AudioStatus status, Date createTime, Date updateTime) {
        this.deviceNum = deviceNum;
        this.name = name;
        this.description = description;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
