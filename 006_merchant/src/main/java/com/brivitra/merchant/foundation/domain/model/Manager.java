/*
 * Domain entity for an agent's salesperson or customer-service staff member, identified by a
 * ManagerId. Constructors either create a new manager, with timestamps set to now and sex
 * defaulting to MALE, or rebuild one from stored values without applying defaults. Updates
 * overwrite fields and stamp the update time. enable and disable are strict state transitions that
 * throw when the manager is already in the target state. Two nested enums map stored numeric codes
 * to type and status.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Sex;
import com.brivitra.merchant.foundation.domain.model.agent.AgentId;

import java.util.Date;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.Validate;

/**
 * 业务员/客服
 */
public class Manager extends Entity<ManagerId> {

    /**
     * 姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String mobilePhone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 代理商ID
     */
    private AgentId agentId;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 性别
     */
    private Sex sex;

    /**
     * 状态  0：启用 1：禁用
     */
    private Status status;

    /**
     * 业务员(1)、客服(2)
     */
    private ManagerType managerType;



    /**
     * Only the phone is set; every other field stays null. With status null, both enable and
     * disable throw.
     */
    public Manager(String mobilePhone){
        this.mobilePhone = mobilePhone;
    }

    /**
     * Sets up a newly created manager: email stays null, sex is forced to MALE, and create and
     * update times come from two separate new Date() calls.
     */
    public Manager(String name, String mobilePhone, AgentId agentId, ManagerType managerType,Status managerStatus){
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.agentId = agentId;
        this.managerType = managerType;
        this.status =  managerStatus;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.sex = Sex.MALE;
    }

    /**
     * 根据手机号更新信息
     * @param name
     * @param mobilePhone
     * @param email
     * @param updateTime
     * @param sex
     * @param managerStatus
     */
    public void updateInfo(String name, String mobilePhone, String email, Date updateTime, Sex sex, Status managerStatus){
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.updateTime = updateTime;
        this.sex = sex;
        this.status = managerStatus;
    }

    /**
     * 根绝ID重新更新管理员信息
     * @param name
     * @param mobilePhone
     */
    public void updateInfo(String name, String mobilePhone){
      this.name = name;
      this.mobilePhone = mobilePhone;
      this.updateTime = new Date();
    }

    public void updatePhone(String mobilePhone){
      this.mobilePhone = mobilePhone;
      this.updateTime = new Date();
    }

    /**
     * 启动管理员
     */
    public void enable(){
        // Only a DISABLE manager can be enabled; an ENABLE or null status throws
        // IllegalStateException and nothing changes.
        if(this.status == Status.DISABLE){
            this.status = Status.ENABLE;
            Date now = new Date();
            this.updateTime = now;
            return;
        }
        throw new IllegalStateException("已启用");
    }

    /**
     * 禁用管理员
     */
    public void disable() {
        // Only an enabled manager can be disabled; the update time is set to now.
        if (this.status == Status.ENABLE) {
            this.status = Status.DISABLE;
            this.updateTime = new Date();
            return;
        }
        throw new IllegalStateException("已禁用");
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public AgentId getAgentId() {
        return agentId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Sex getSex() {
        return sex;
    }

    public Status getStatus() {
        return status;
    }

    public ManagerType getManagerType() {
        return managerType;
    }

    /**
     * Lombok builds the constructor from the final fields in declaration order, which is label
     * first and code second.
     */
    @RequiredArgsConstructor
    public enum ManagerType{
        CLERK("业务员", (byte) 1),
        SERVICE("客服", (byte) 2);
        public final String name;
        public final Byte value;

        /**
         * Matches by boxed value, e.g. (byte) 2 gives SERVICE and (byte) 3 throws
         * IllegalArgumentException. A null argument fails Validate.notNull before the loop runs.
         */
        public static ManagerType getType(Byte currentType) {
            Validate.notNull(currentType);
            for (ManagerType managerType: ManagerType.values()) {
                if (Objects.equals(managerType.value,currentType)) {
                    return managerType;
                }
            }
            throw new IllegalArgumentException("manager.type参数为空");
        }
    }

    /**
     * Codes follow the field comment: ENABLE is stored as 0 and DISABLE as 1.
     */
    @RequiredArgsConstructor
    public enum Status {
        ENABLE("启用", 0),
        DISABLE("禁用", 1);
        public final String code;
        public final int value;

        /**
         * Linear lookup by code, e.g. 1 gives DISABLE. Any code other than 0 or 1 throws
         * IllegalArgumentException.
         */
        public static Status getStatus(int currentStatus) {
            Validate.notNull(currentStatus);
            for (Status status: Status.values()) {
                if (status.value == currentStatus) {
                    return status;
                }
            }
            throw new IllegalArgumentException("状态为空");
        }
    }

    /**
     * Rebuilds a manager from stored values exactly as given; unlike the creating constructor, it
     * applies no default sex or timestamps.
     */
    public Manager(String name, String mobilePhone, String email, AgentId agentId, Date createTime, Date updateTime, Sex sex, Status status, ManagerType managerType) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.agentId = agentId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.sex = sex;
        this.status = status;
        this.managerType = managerType;
    }
}
