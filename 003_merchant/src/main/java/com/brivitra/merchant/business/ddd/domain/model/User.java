/*
 * Holds a login account as a domain entity keyed by UserId, with username, a Password value,
 * enable state, role ids, creator and owning manager ids, and timestamps. Constructors for new
 * users stamp both times with now and default to enabled. The eight-argument constructor copies
 * stored values, and the one-argument ones build partial users. enable() and disable() require the
 * opposite current state, while editEnable() and editDisable() set the state unconditionally.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class User extends Entity<UserId> {

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private Password password;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 启用禁用
     */
    private Enable enable;

    /**
     * 角色ids
     */
    private List<RoleId> roleIds;

    /**
     * 创建者
     */
    private ManagerId creatorId;

    /**
     * 所属管理员
     */
    private ManagerId managerId;

    /**
     * Fills only managerId; enable stays null.
     */
    public User(ManagerId managerId) {
        this.managerId = managerId;
    }

    public User(String username) {
        this.username = username;
    }

    public User(UserId id, String username, Password password, Enable enable, ManagerId creatorId, ManagerId managerId, Date createTime, Date updateTime) {
        setId(id);
        this.username = username;
        this.password = password;
        this.enable = enable;
        this.creatorId = creatorId;
        this.managerId = managerId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
    public User(String username, Password password, ManagerId creatorId, ManagerId managerId) {
        // Delegates with ENBLE as the default state.
        this(username, password, Enable.ENBLE, creatorId, managerId);
    }

    public User(String username, Password password, Enable enable, ManagerId creatorId, ManagerId managerId) {
        this.username = username;
        this.password = password;
        this.creatorId = creatorId;
        this.managerId = managerId;
        this.enable = enable;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * 修改密码
     * @param password 密码
     */
    public void updatePassword(String password){
        // Wraps the raw string in a new Password; updateTime is not touched.
        this.password = new Password(password);
    }

    /**
     * 清除密码
     */
    public void clearPassword() {
        this.password = null;
    }

    /**
     * 启用
     */
    public void enable() {
        // A null state, as left by the one-argument constructors, also fails this test and throws,
        // because only DISABLE passes.
        if (enable  == Enable.DISABLE) {
            this.enable = Enable.ENBLE;
        } else {
            throw new IllegalStateException("已启用");
        }
    }

    /**
     * 禁用
     */
    public void disable() {
        if (enable == Enable.ENBLE) {
            this.enable = Enable.DISABLE;
        } else {
            throw new IllegalStateException("已禁用");
        }
    }

    /**
     * Skips the state check, so it succeeds on an already enabled user or one with a null state.
     */
    public void editEnable() {
        this.enable = Enable.ENBLE;
    }

    public void editDisable() {
        this.enable = Enable.DISABLE;
    }

    /**
     * 用户启用/禁用
     */
    @AllArgsConstructor
    public enum Enable {

        ENBLE("启用" , 0),
        DISABLE("注销" , 1);

        private String code;

        private int value;

        public String getCode() {
            return this.code;
        }
        public int getValue() { return this.value; }


        public static Enable getEnable(Integer currentEnable) {
            // Unboxing a null Integer in this switch throws NullPointerException; any code other
            // than 0 or 1, such as 2, falls through and returns null instead of throwing.
            switch (currentEnable) {
                case 0 : return ENBLE;
                case 1 : return DISABLE;
            }
            return null;
        }

    }
}
