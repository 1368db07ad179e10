/*
 * Turns a query start time into a table-name suffix. A start date before midnight six days ago
 * yields "_his_" plus its year and month. A blank start time, a more recent date, or an unparsable
 * date yields an empty string.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.impl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableNameUtils {

    private static final Logger log = LoggerFactory.getLogger(TableNameUtils.class);
    private static final int time = 7;

    /**
     * 不为空就是历史订单
     *
     * @param startTime
     * @return
     */
    public static String dataOperation(String startTime) {
        log.debug("time==============" + time+"-----"+"startTime = "+startTime);
        String response = "";
        if (StringUtils.isBlank(startTime)) {
            return response;
        }
        // Keeps only the date part; input shorter than ten characters throws here, because this
        // runs outside the try block.
        startTime = startTime.substring(0,10);
        //查询时间
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //时间处理
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Steps back time-1 days, so with time 7 and today the 10th, the cutoff is the 4th at
            // midnight, and the 4th itself still counts as current.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - (time - 1));
            //间隔时间
            Date date = calendar.getTime();
            if (sdf1.parse(startTime).getTime() < date.getTime()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                // A start date in March gives "_his_" followed by the four-digit year and "03".
                response = "_his_" + sdf.format(sdf1.parse(startTime));
            }
        } catch (Exception e) {
            log.error("时间转化异常",e);
            e.printStackTrace();
        }
        log.debug("最终的表：............." + response);
        return response;
    }
}
