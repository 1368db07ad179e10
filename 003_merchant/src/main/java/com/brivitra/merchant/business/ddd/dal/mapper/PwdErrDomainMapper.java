/*
 * Declares MyBatis statements keyed by a user name, always bound as userName even where the Java
 * parameter is called phone.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import org.apache.ibatis.annotations.Param;

public interface PwdErrDomainMapper {


    void insertError(@Param("userName") String phone);


    /**
     * The value comes back as a String, so callers must parse it if they need a number.
     */
    String getCurrentNum (@Param("userName") String userName);

    void updateForOk(@Param("userName") String phone);

    void updateForErr(@Param("userName") String phone);

    String checkWhenPwdOk(@Param("userName") String phone);
}
