/*
 * Holds a static lookup from integer pay channel numbers to the list of entry and type pairs each
 * channel accepts. Each list is built with Arrays.asList, so its size is fixed. The map itself is
 * a public mutable HashMap filled by an anonymous subclass's instance initializer. Because PayConf
 * defines equality by its pair, a caller can check a requested pair with contains on the list
 * fetched for a channel. Keys run from 1 to 16 with gaps: 2, 5 and 15 are absent, so get returns
 * null for them.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PayConfMap {
    /**
     * Channel 1 accepts both the scan and micro pay types under the WXPAY entry.
     */
    final static List<PayConf> WeixinPayConf = Arrays.asList(new PayConf(PayEntry.WXPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.WXPAY, PayType.MICRO_PAY));

    /**
     * Channel 3 accepts only the micro pay type, unlike channel 1.
     */
    final static List<PayConf> WxSubConf = Arrays.asList(new PayConf(PayEntry.WXPAY, PayType.MICRO_PAY));

    /**
     * Channel 4 adds the fund auth type to the ALIPAY scan and micro pairs. Channel 12 holds that
     * fund auth pair alone.
     */
    final static List<PayConf> AliPayConf = Arrays.asList(new PayConf(PayEntry.ALIPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.ALIPAY, PayType.MICRO_PAY), new PayConf(PayEntry.ALIPAY, PayType.ALI_PAY_FUND_AUTH));

    /**
     * Holds the same single card POS pair as the list for channel 8, but as a separate list
     * object.
     */
    final static List<PayConf> LklIndirectPayConf = Arrays.asList(new PayConf(PayEntry.CARDPAY, PayType.POS_PAY));

    final static List<PayConf> PufaIndirectPayConf = Arrays.asList(new PayConf(PayEntry.WXPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.WXPAY, PayType.MICRO_PAY), new PayConf(PayEntry.ALIPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.ALIPAY, PayType.MICRO_PAY));

    final static List<PayConf> LklDirectPayConf = Arrays.asList(new PayConf(PayEntry.CARDPAY, PayType.POS_PAY));

    /**
     * Has the same four pairs as the list for channel 7. The lists for channels 14 and 13 repeat
     * them, with channel 13 adding a UNIONPAY scan pair.
     */
    final static List<PayConf> PufaDirectPayConf = Arrays.asList(new PayConf(PayEntry.WXPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.WXPAY, PayType.MICRO_PAY), new PayConf(PayEntry.ALIPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.ALIPAY, PayType.MICRO_PAY));

    final static List<PayConf> BestPayConf = Arrays.asList(new PayConf(PayEntry.BESTPAY, PayType.SCAN_PAY),
            new PayConf(PayEntry.BESTPAY, PayType.MICRO_PAY)
    );

    final static  List<PayConf> LbfConf = Arrays.asList(new PayConf(PayEntry.LBFPAY,PayType.INSTALLMENT_PAY));

    final static  List<PayConf> AliAuthConf = Arrays.asList(new PayConf(PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH));

    final static  List<PayConf> LklPolyConf = Arrays.asList(new PayConf(PayEntry.WXPAY,PayType.SCAN_PAY),new PayConf(PayEntry.WXPAY,PayType.MICRO_PAY),
            new PayConf(PayEntry.ALIPAY,PayType.SCAN_PAY),new PayConf(PayEntry.ALIPAY,PayType.MICRO_PAY),new PayConf(PayEntry.UNIONPAY,PayType.SCAN_PAY));

    final static  List<PayConf> myBankPolyConf = Arrays.asList(new PayConf(PayEntry.WXPAY,PayType.SCAN_PAY),new PayConf(PayEntry.WXPAY,PayType.MICRO_PAY),
            new PayConf(PayEntry.ALIPAY,PayType.SCAN_PAY),new PayConf(PayEntry.ALIPAY,PayType.MICRO_PAY));

    final static  List<PayConf> chinaumsPayConf = Arrays.asList(new PayConf(PayEntry.CARDPAY,PayType.POS_PAY));

    // 支付通道编号 -> 该通道支持的支付配置
    public static final HashMap<Integer, List<PayConf>> payConfMap = new HashMap<Integer, List<PayConf>>() {{
        // This initializer runs when the map field is initialized, after every list field declared
        // above it. If the map were moved above those fields, each put would store null.
        put(1, WeixinPayConf);
        put(3, WxSubConf);
        put(4, AliPayConf);
        put(6, LklIndirectPayConf);
        put(7, PufaIndirectPayConf);
        put(8, LklDirectPayConf);
        put(9, PufaDirectPayConf);
        put(10, BestPayConf);
        put(11,LbfConf);
        put(12,AliAuthConf);
        put(13,LklPolyConf);
        put(14,myBankPolyConf);
        // 16 is the highest key. A lookup such as get(15) finds no entry and returns null.
        put(16,chinaumsPayConf);
    }};
}
