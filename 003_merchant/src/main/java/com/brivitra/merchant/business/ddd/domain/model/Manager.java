/*
 * Models a staff member linked to an AgentId, with contact details, sex, type and an
 * enable/disable status. New managers get both timestamps set to now and sex MALE. The update
 * methods overwrite fields and either take an updateTime or stamp the current time. enable and
 * disable are strict toggles that throw IllegalStateException when the manager is not in the
 * opposite state. The nested enums turn stored codes into ManagerType and Status values and throw
 * for unknown codes.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Sex;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;

import java.util.Date;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.Validate;

public class Manager extends Entity<ManagerId> {

    private String name;
    //手机号
    private String mobilePhone;
    //邮箱
    private String email;
    //运营商id
    private AgentId agentId;
    //创建时间
    private Date createTime;
    //修改时间
    private Date updateTime;
    //性别
    private Sex sex;
    //状态
    private Status status;
    //网点用户类型：1：业务员，2：客服
    private ManagerType managerType;

    /**
     * Sets only the phone; every other field, including both timestamps, stays null.
     */
    public Manager(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Starts a new manager: email stays null, sex defaults to MALE and createTime and updateTime
     * are both set to now.
     */
    public Manager(String name, String mobilePhone, AgentId agentId, ManagerType managerType,Status managerStatus) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.agentId = agentId;
        this.managerType = managerType;
        this.status = managerStatus;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.sex = Sex.MALE;
    }

    /**
     * Overwrites every editable field, using the caller's updateTime instead of now; agentId,
     * managerType and createTime are left as they were.
     */
    public void updateInfo(String name, String mobilePhone, String email, Date updateTime, Sex sex,Status managerStatus) {
        this.name = name;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.updateTime = updateTime;
        this.sex = sex;
        this.status = managerStatus;
    }

    /**
     * Changes only name and phone and stamps updateTime with the current time.
     */
    public void updateInfo(String name,String mobilePhone){
        this.name=name;
        this.mobilePhone=mobilePhone;
        this.updateTime=new Date();
    }

    /**
     * Changes only the phone and stamps updateTime with the current time.
     */
    public void updatePhone(String mobilePhone){
        this.mobilePhone=mobilePhone;
        this.updateTime=new Date();
    }

    /**
     * Only a DISABLE manager can be enabled; an ENABLE or null status throws IllegalStateException
     * and leaves updateTime unchanged.
     */
    public void enable() {
        if (this.status==Status.DISABLE){
            this.status=Status.ENABLE;
            this.updateTime=new Date();
        }else throw new IllegalStateException("已启用");
    }

    /**
     * Only an enabled manager can be disabled; the update time is set to now.
     */
    public void disable() {
        // A null status also falls into the else branch and throws.
        if (this.status==Status.ENABLE){
            this.status=Status.DISABLE;
            this.updateTime=new Date();
        }else throw new IllegalStateException("已禁用");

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

    @AllArgsConstructor
    public enum ManagerType{
        CLERK("业务员",(byte)1),
        SERVICE("客服",(byte)2)
        ;
        public final String name;
        public final Byte value;

        /**
         * Compares the Byte codes with Objects.equals: (byte)2 returns SERVICE, a null code fails
         * Validate.notNull first, and an unmatched code such as 3 throws IllegalArgumentException.
         */
        public static ManagerType getType(Byte currentType) {
            Validate.notNull(currentType);
            for (ManagerType managerType : ManagerType.values()) {
                if (Objects.equals(managerType.value,currentType)){
                    return managerType;
                }
            }
            throw new IllegalArgumentException("manager.type参数为空");
        }
    }

    @AllArgsConstructor
    public enum Status{
        ENABLE("启用",0),
        DISABLE("禁用",1)

        ;
        public final String code;
        public final int value;

        /**
         * The int is autoboxed for Validate.notNull, so that check never fails; 0 returns ENABLE,
         * 1 returns DISABLE and any other value throws IllegalArgumentException.
         */
        public static Status getStatus(int currentStatus){
            Validate.notNull(currentStatus);
            for (Status status : Status.values()) {
                if (status.value==currentStatus){
                    return status;
                }
            }
            throw new IllegalArgumentException("状态为空");
        }
    }

    /**
     * Rebuilds a manager from stored values, copying every argument as given with no defaults; the
     * entity id is not set here.
     */
    public Manager(String name, String mobilePhone, String email, AgentId agentId, Date createTime, Date updateTime,
            Sex sex, Status status, ManagerType managerType) {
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
