/*
 * Turns per-day statistics rows into parallel chart series keyed by the date strings in a
 * caller-supplied map. Each method walks the map's entries in iteration order and emits one value
 * per key into every series. A single cursor into the row list advances only when the current
 * row's initializeTime, formatted as yyyy-MM-dd, equals the key, and keys with no match get zeros.
 * For every row to be placed, the rows must come in the same date order as the map iterates and
 * carry only dates present in the map; otherwise the cursor stalls on the unmatched row.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderAmountResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderChannelResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderTypeResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderAmountChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderChannelChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderTypeChart;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountLineDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderCountLineReturnDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuerySupport {

    /**
     * 根据订单统计列表和日期Map组装折线图结果
     * */
    public OrderCountLineReturnDTO commonResult(List<OrderCountLineDTO> orderCountLineDTOList, Map<String, Integer> items) {
        OrderCountLineReturnDTO orderCountLineReturnDTO = new OrderCountLineReturnDTO();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Integer> number = new ArrayList<>();
        List<Double> sum = new ArrayList<>();
        List<String> stringDate = new ArrayList<>();

        // A one-element array holds the cursor because a lambda can capture only effectively final
        // locals, while the array's element can still be changed.
        int[] i = {0};

        items.forEach((k, v) -> {
            number.add(v);
            // With an empty row list every money entry is 0.00, and get(0) is never called.
            if (orderCountLineDTOList.size() != 0) {
                if (k.equals(format.format(orderCountLineDTOList.get(i[0]).getInitializeTime()))) {
                    sum.add(orderCountLineDTOList.get(i[0]).getMoneySum());
                    i[0]++;
                    // After the last row matches, the cursor is stepped back onto it instead of
                    // past the end. Later keys are compared against that last row again and get
                    // 0.00 unless they repeat its date. Example: keys d1, d2, d3 with rows for d1
                    // and d3. d1 takes row 0, d2 gets 0.00 against row 1, d3 takes row 1, and the
                    // cursor stays at 1.
                    if (i[0] == orderCountLineDTOList.size()) {
                        i[0]--;
                    }
                } else {
                    sum.add(0.00);
                }
            } else {
                sum.add(0.00);
            }
            stringDate.add(k);

        });
        orderCountLineReturnDTO.setNumber(number);
        orderCountLineReturnDTO.setSun(sum);
        orderCountLineReturnDTO.setDateTime(stringDate);

        return orderCountLineReturnDTO;
    }


    /**
     * Uses the same alignment as commonResult, with a plain loop and an int cursor. Counts come
     * from the map values and sums from the matching rows.
     */
    protected OrderAmountChart orderAmountResult(List<OrderAmountResult> orderAmountResults, Map<String, Integer> map) {
        OrderAmountChart orderAmountChart = new OrderAmountChart();
        List<Integer> number = new ArrayList<>();
        List<Double> sum = new ArrayList<>();
        List<String> stringDate = new ArrayList<>();
        int i = 0;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            number.add(entry.getValue());
            if (orderAmountResults.size() != 0) {
                if (entry.getKey().equals(format1.format(orderAmountResults.get(i).getInitializeTime()))) {
                    sum.add(orderAmountResults.get(i).getMoneySum());
                    i++;
                    if (i == orderAmountResults.size()) {
                        i--;
                    }
                } else {
                    sum.add(0.00);
                }
            } else {
                sum.add(0.00);
            }
            stringDate.add(entry.getKey());
        }
        orderAmountChart.setNumber(number);
        orderAmountChart.setSun(sum);
        orderAmountChart.setDateTime(stringDate);
        return orderAmountChart;
    }

    /**
     * Builds four per-day series from the wx, ali, lkl and best sum fields of each row. The map
     * values are never read; only the keys are used, for alignment and as date labels.
     */
    protected OrderTypeChart orderTypeResult(List<OrderTypeResult> orderAmountResults, Map<String, Integer> map) {
        OrderTypeChart orderAmountChart = new OrderTypeChart();
        List<Integer> wxSuns = new ArrayList<>();
        List<Integer> aliSuns = new ArrayList<>();
        List<Integer> lklSuns = new ArrayList<>();
        List<Integer> bestSuns = new ArrayList<>();
        List<String> stringDate = new ArrayList<>();
        int i = 0;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (orderAmountResults.size() != 0) {
                if (entry.getKey().equals(format1.format(orderAmountResults.get(i).getInitializeTime()))) {
                    wxSuns.add(orderAmountResults.get(i).getWxSum());
                    aliSuns.add(orderAmountResults.get(i).getAliSum());
                    lklSuns.add(orderAmountResults.get(i).getLklSum());
                    bestSuns.add(orderAmountResults.get(i).getBestSum());
                    i++;
                    // As in the other builders, the cursor is held on the final row once it is
                    // used, so it never indexes past the list.
                    if (i == orderAmountResults.size()) {
                        i--;
                    }
                } else {
                    wxSuns.add(0);
                    aliSuns.add(0);
                    lklSuns.add(0);
                    bestSuns.add(0);
                }
            } else {
                wxSuns.add(0);
                aliSuns.add(0);
                lklSuns.add(0);
                bestSuns.add(0);
            }
            stringDate.add(entry.getKey());
        }
        orderAmountChart.setWxSuns(wxSuns);
        orderAmountChart.setAliSuns(aliSuns);
        orderAmountChart.setDateTime(stringDate);
        orderAmountChart.setLklSuns(lklSuns);
        orderAmountChart.setBestSuns(bestSuns);
        return orderAmountChart;
    }


    /**
     * Builds eight per-day count series. Only the map's keys and their iteration order matter
     * here, not its values.
     */
    protected OrderChannelChart orderChannelResult(List<OrderChannelResult> orderChannelResults, Map<String, Integer> map) {

        OrderChannelChart orderAmountChart = new OrderChannelChart();

        List<String> dateTime = new ArrayList<>();
        List<Integer> pcNumber = new ArrayList<>();
        List<Integer> appNumber = new ArrayList<>();
        List<Integer> androidNumber = new ArrayList<>();
        List<Integer> iosNumber = new ArrayList<>();
        List<Integer> apiNumber = new ArrayList<>();
        List<Integer> qrcodeNumber = new ArrayList<>();
        List<Integer> lakalaNumber = new ArrayList<>();
        List<Integer> appletNumber = new ArrayList<>();

        int i = 0;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (orderChannelResults.size() != 0) {
                if (entry.getKey().equals(format1.format(orderChannelResults.get(i).getInitializeTime()))) {
                    pcNumber.add(orderChannelResults.get(i).getPcNumber());
                    androidNumber.add(orderChannelResults.get(i).getAndroidNumber());
                    iosNumber.add(orderChannelResults.get(i).getIosNumber());
                    // The app series is derived, not read: it is android plus iOS for the same
                    // row, so 3 android and 2 iOS orders give 5.
                    appNumber.add(orderChannelResults.get(i).getAndroidNumber() + orderChannelResults.get(i).getIosNumber());
                    apiNumber.add(orderChannelResults.get(i).getApiNumber());
                    qrcodeNumber.add(orderChannelResults.get(i).getQrcodeNumber());
                    lakalaNumber.add(orderChannelResults.get(i).getLakalaNumber());
                    appletNumber.add(orderChannelResults.get(i).getAppletNumber());
                    i++;
                    if (i == orderChannelResults.size()) {
                        i--;
                    }
                } else {
                    // A date with no matching row gets zero in all eight series, which keeps every
                    // list aligned index for index with dateTime.
                    pcNumber.add(0);
                    androidNumber.add(0);
                    iosNumber.add(0);
                    appNumber.add(0);
                    apiNumber.add(0);
                    qrcodeNumber.add(0);
                    lakalaNumber.add(0);
                    appletNumber.add(0);
                }
            } else {
                pcNumber.add(0);
                androidNumber.add(0);
                iosNumber.add(0);
                appNumber.add(0);
                apiNumber.add(0);
                qrcodeNumber.add(0);
                lakalaNumber.add(0);
                appletNumber.add(0);
            }
            dateTime.add(entry.getKey());
        }
        // The setters receive the lists in the same key order, so index n in any series refers to
        // the date at index n of dateTime.
        orderAmountChart.setDateTime(dateTime);
        orderAmountChart.setPcNumber(pcNumber);
        orderAmountChart.setAndroidNumber(androidNumber);
        orderAmountChart.setIosNumber(iosNumber);
        orderAmountChart.setAppNumber(appNumber);
        orderAmountChart.setApiNumber(apiNumber);
        orderAmountChart.setQrcodeNumber(qrcodeNumber);
        orderAmountChart.setLakalaNumber(lakalaNumber);
        orderAmountChart.setAppletNumber(appletNumber);
        return orderAmountChart;
    }

}
