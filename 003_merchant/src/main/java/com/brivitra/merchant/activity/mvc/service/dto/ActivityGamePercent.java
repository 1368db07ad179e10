/*
 * Holds red and blue team scores, their total and difference as doubles.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import lombok.Data;

@Data
public class ActivityGamePercent {
    private double redGrade; // 红队战绩
    private double blueGrade; // 蓝队战绩
    private double all; // 总分
    private double value; // 差
}
