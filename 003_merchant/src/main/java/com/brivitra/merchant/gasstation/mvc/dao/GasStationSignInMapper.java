package com.brivitra.merchant.gasstation.mvc.dao;

import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.dto.GasStationStoreUserDTO;
import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInCountDTO;
import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInRecordDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper. signInListCount and signInList take the same condition so the total fits the
 * page. orderCount and mbrStoredCount bind a whole SignInRecordDTO as "signInRecordDTO", so the
 * mapping reaches its fields through that prefix.
 */
public interface GasStationSignInMapper {

    /**
     * 登录记录分页
     *
     * @param condition 分页条件
     * @return 总条数
     */
    Integer signInListCount(@Param("condition") SignInListCondition condition);

    /**
     * 登录记录分页
     *
     * @param condition 分页条件
     * @return list
     */
    List<GasStationStoreUserDTO> signInList(@Param("condition") SignInListCondition condition);

    /**
     * 用户列表
     *
     * @param merchantId 商户id
     * @return list
     */
    List<GasStationStoreUserDTO> storeUsersList(@Param("merchantId") Long merchantId);

    /**
     * 用户登录列表
     *
     * @param storeUserId 收银员id
     * @return list
     */
    List<SignInRecordDTO> signInRecordList(@Param("storeUserId") Long storeUserId);

    /**
     * 订单统计
     *
     * @param signInRecordDTO 用户登录参数
     * @return 用户登录统计参数
     */
    List<SignInCountDTO> orderCount(@Param("signInRecordDTO") SignInRecordDTO signInRecordDTO);

    /**
     * 会员储值统计
     *
     * @param signInRecordDTO 用户登录参数
     * @return 用户登录统计参数
     */
    List<SignInCountDTO> mbrStoredCount(@Param("signInRecordDTO") SignInRecordDTO signInRecordDTO);
}
