// Stand-in for the maker's commons library: the state of a password recovery kept in the session (tries, user, phone, code).
package com.brivitra.commons.redis;

import java.io.Serializable;
import java.util.Date;

import com.brivitra.commons.exception.BaseException;

public class ForgotPassword implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Tries allowed in one session. */
    public static final int MAX_COUNT = 5;

    private int count;

    private String userName;

    private String phoneNumber;

    private String code;

    private Date createDate;

    public void initializeForgotPassword() {
        this.count = 1;
    }

    public void addCount() {
        this.count++;
    }

    public void checkForgotPassword() {
        if (count > MAX_COUNT) {
            throw new BaseException("000013", "找回密码次数过多，请稍后再试");
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
