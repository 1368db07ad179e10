package com.brivitra.merchant.gasstation.mvc.dao;

import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordExcelCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.ChangeShiftsRecordListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.condition.SignInRecordCountListCondition;
import com.brivitra.merchant.gasstation.mvc.dao.dto.SignInCountDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GasStationCountMapper {
    /**
     * 交接班统计分页记录
     *
     * @param condition 分页条件
     * @return 总条数
     */
    Integer signInRecordCountListTotalCount(@Param("condition") SignInRecordCountListCondition condition);

    /**
     * 交接班统计分页记录
     *
     * @param condition 分页条件
     * @return 获取统计订单列表
     */
    List<SignInCountDTO> signInRecordCountList(@Param("condition") SignInRecordCountListCondition condition);

    /**
     * 获取当前登录订单
     *
     * @param merchantId   商户id
     * @param signInRecord 当前登录记录
     * @return signInCountDTO
     */
    List<SignInCountDTO> signInRecordTicket(@Param("merchantId") Long merchantId,@Param("signInRecordId") Long signInRecord);

    /**
     * 交接班汇总统计
     *
     * @param recordCondition 条件
     * @return 统计信息
     */
    SignInCountDTO bringTogetherCount(@Param("recordCondition") ChangeShiftsRecordListCondition recordCondition);

    /**
     * 交接班记录统计
     *
     * @param recordCondition 条件
     * @return 数量
     */
    Integer changeShiftsRecordCount(@Param("recordCondition") ChangeShiftsRecordListCondition recordCondition);

    /**
     * 统计交接班记录
     *
     * @param recordCondition 条件
     * @return 统计信息
     */
    List<SignInCountDTO> changeShiftsRecordList(@Param("recordCondition") ChangeShiftsRecordListCondition recordCondition);

    /**
     * 导出
     *
     * @param excelCondition 条件
     * @return 导出信息
     */
    List<SignInCountDTO> changeShiftsRecordExcel(@Param("excelCondition") ChangeShiftsRecordExcelCondition excelCondition);
}
