// Stand-in for the maker's dddbase library: the create and update times of an entity.
package com.brivitra.dddbase.domain.shared;

import java.util.Date;

public class Timestamp {

    private Date createTime;

    private Date updateTime;

    public Timestamp() {
        Date now = new Date();
        this.createTime = now;
        this.updateTime = now;
    }

    public Timestamp(Date createTime, Date updateTime) {
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void update() {
        this.updateTime = new Date();
    }
}
