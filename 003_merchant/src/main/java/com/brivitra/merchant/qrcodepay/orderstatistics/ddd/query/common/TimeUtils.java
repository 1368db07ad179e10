/*
 * Validates and builds yyyy-MM-dd query ranges for order lookups. A start comes from its string
 * or, when that string is empty, from the time argument applied as a day offset to now. The end
 * comes from endTime, which defaults to now, or is pinned to the start day when time is 0 or 1.
 * The check methods reject bad ranges by throwing OtherException.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common;

import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.exception.OtherException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class TimeUtils {


    /**
     * 校验开始结束时间
     *
     * @throws ParseException
     */
    public static void checkOrderStreamTime(String startTime, String endTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // If exactly one bound is given, the call is rejected; if both bounds are empty, every
        // check is skipped.
        if (startTime != null && !"".equals(startTime) && (endTime == null || "".equals(endTime))) {
            throw new OtherException("结束时间不能为空");
        }
        if (endTime != null && !"".equals(endTime) && (startTime == null || "".equals(startTime))) {
            throw new OtherException("开始时间不能为空");
        }
        // These checks run only when both bounds are set: a start after the end throws, and so
        // does a DateUtils.daysBetween count of 31 or more. A ParseException from a malformed
        // string propagates to the caller.
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            //校验时间
            if(sdf.parse(startTime).after(sdf.parse(endTime))) {
                throw new OtherException("结束时间不能小于开始时间!");
            }
            Integer i = DateUtils.daysBetween(sdf.parse(startTime), sdf.parse(endTime));
            if (i.intValue() >= 31) {
                throw new OtherException("前后时间不能超过31天！");
            }
        }
    }


    /**
     * 计算查询的开始结束时间(带时分秒)
     *
     * @throws Exception
     */
    public static String[] getStartTimeAndEndTime(Integer time, String startTime, String endTime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date();
        // A positive time is negated so the offset is never above zero; for example, time 30
        // passes -30 with unit day. time must be non-null when startTime is empty.
        Date start = StringUtils.isEmpty(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", currentTime) : sdf.parse(startTime);
        // With no bounds and time 0 or 1, the end is pinned to the start day, so the range covers
        // that single day.
        if(StringUtils.isEmpty(startTime)
            && StringUtils.isEmpty(endTime)
            && (time == 0 || time == 1)){
            endTime = sdf.format(start);
        }

        // An empty endTime leaves the end at the current date.
        Date end = endTime(endTime);


        String[] dates = new String[2];
        // The suffixes make the range span whole days, from midnight of the start to the last
        // second of the end.
        dates[0] = sdf.format(start) +" 00:00:00";
        dates[1] = sdf.format(end)+" 23:59:59";
        return dates;
    }

    /**
     * Runs the getStartTimeAndEndTime steps for time 30 with both bounds empty and prints the two
     * strings.
     */
    public static void main(String[] args) throws Exception {
        Integer time = 30;
        String startTime = "";
        String endTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date();
        Date start = startTime == "" ? DateUtils.dateOperation(time > 0 ? -time : time, "day", currentTime) : sdf.parse(startTime);
        if(StringUtils.isEmpty(startTime)
            && StringUtils.isEmpty(endTime)
            && (time == 0 || time == 1)){
            endTime = sdf.format(start);
        }

        Date end = endTime(endTime);


        String[] dates = new String[2];
        dates[0] = sdf.format(start) +" 00:00:00";
        dates[1] = sdf.format(end)+" 23:59:59";
        System.out.println(dates[0]);
        System.out.println(dates[1]);
    }

    /**
     * 计算查询的开始结束日期
     *
     * @throws Exception
     */
    public static String[] getStartDateAndEndDate(Integer time, String startDate, String endDate) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date();
        Date start = StringUtils.isEmpty(startDate) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", currentTime) : sdf.parse(startDate);
        if((startDate == null
            || "".equals(startDate))
            && (endDate == null
            || "".equals(endDate))
            && (time == 0 || time == 1)){
            endDate = sdf.format(start);
        }
        Date end = endTime(endDate);
        String[] dates = new String[2];
        // Same range rules as getStartTimeAndEndTime, but the result holds bare dates with no time
        // suffixes.
        dates[0] = sdf.format(start);
        dates[1] = sdf.format(end);
        return dates;
    }

    /**
     * 结束时间, 为空时取当前时间
     * @throws Exception
     */
    public static Date endTime(String endTime) throws  Exception{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date();
        // A null or empty string keeps the current instant, time of day included.
        if(endTime!=null&&!"".equals(endTime)){
            nowDate = sdf.parse(endTime);
        }
        return nowDate;
    }

    /**
     * time>1 校验
     * @param start
     * @param nowDate
     * @throws Exception
     */
    public static void checkTime(Date start,Date nowDate) throws  Exception{
        Integer time = DateUtils.daysBetween(start, nowDate);
        // Passes only when daysBetween returns 1 or more: a negative count means the end precedes
        // the start, and zero rejects a same-day span.
        if (time < 0 ) {
            throw new OtherException("结束时间不能小于开始时间");
        } else if (time < 1) {
            throw new OtherException("开始时间和结束时间必须大于1天");
        }
    }

    /**
     * 判断时间是否为 yyyy-MM-dd 格式
     * @param time
     * @return
     */
    public static boolean needTransfer(String time) {
        try {
            Date date = org.apache.commons.lang3.time.DateUtils.parseDate(time, "yyyy-MM-dd");
            // The round trip rejects strings that parse but are not in canonical form; for
            // example, "2020-1-5" formats back as "2020-01-05", so the method returns false.
            // Unparsable input also returns false.
            return time.equals(DateFormatUtils.format(date, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
