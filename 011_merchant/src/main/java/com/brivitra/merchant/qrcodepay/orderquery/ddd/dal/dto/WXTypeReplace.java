/*
 * Holds one static lookup table that turns the bank-type codes found in payment query results into
 * Chinese display labels. Each label names the bank or card network and whether the card is debit
 * or credit. There are no methods: callers read the public field directly, so a conversion is a
 * plain map lookup, and the caller must handle any code that is missing.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.util.HashMap;
import java.util.Map;

//微信api返回值替换中文
public class WXTypeReplace {
    /**
     * The double-brace form creates an anonymous HashMap subclass whose instance initializer runs
     * every put once, when the class is first initialized. The field is neither final nor wrapped,
     * so code elsewhere can add or replace entries. For example, bankMap.get("ICBC_DEBIT") yields
     * 工商银行(借记卡), while a code not listed here yields null.
     */
    public static Map<String,String> bankMap = new HashMap<String, String>(){
        {
            // Keys are an upper-case issuer code plus a _DEBIT or _CREDIT suffix, and each label
            // repeats the card type in parentheses. A caller that needs only the bank name has to
            // strip that suffix from the label itself.
            put("ICBC_DEBIT","工商银行(借记卡)");
            put("ICBC_CREDIT","工商银行(信用卡)");
            put("ABC_DEBIT","农业银行(借记卡)");
            put("ABC_CREDIT","农业银行(信用卡)");
            put("PSBC_DEBIT","邮政储蓄银行(借记卡)");
            put("CCB_DEBIT","建设银行(借记卡)");
            put("CCB_CREDIT","建设银行(信用卡)");
            put("CMB_DEBIT","招商银行(借记卡)");
            put("CMB_CREDIT","招商银行(信用卡)");
            put("BOC_DEBIT","中国银行(借记卡)");
            put("BOC_CREDIT","中国银行(信用卡)");
            put("COMM_DEBIT","交通银行(借记卡)");
            put("SPDB_DEBIT","浦发银行(借记卡)");
            put("SPDB_CREDIT","浦发银行(信用卡)");
            put("GDB_DEBIT","广发银行(借记卡)");
            put("GDB_CREDIT","广发银行(信用卡)");
            put("CMBC_DEBIT","民生银行(借记卡)");
            put("CMBC_CREDIT","民生银行(信用卡)");
            put("PAB_DEBIT","平安银行(借记卡)");
            put("PAB_CREDIT","平安银行(信用卡)");
            put("CEB_DEBIT","光大银行(借记卡)");
            put("CEB_CREDIT","光大银行(信用卡)");
            put("CIB_DEBIT","兴业银行(借记卡)");
            put("CIB_CREDIT","兴业银行(信用卡)");
            put("CITIC_DEBIT","中信银行(借记卡)");
            put("CITIC_CREDIT","中信银行(信用卡)");
            put("BOSH_DEBIT","上海银行(借记卡)");
            put("BOSH_CREDIT","上海银行(信用卡)");
            put("CRB_DEBIT","华润银行(借记卡)");
            put("HZB_DEBIT","杭州银行(借记卡)");
            put("HZB_CREDIT","杭州银行(信用卡)");
            put("BSB_DEBIT","包商银行(借记卡)");
            put("BSB_CREDIT","包商银行(信用卡)");
            put("CQB_DEBIT","重庆银行(借记卡)");
            // Many issuers, such as this one, appear only with a debit key. A credit lookup for
            // the same issuer code therefore returns null rather than falling back to the debit
            // label.
            put("SDEB_DEBIT","顺德农商行(借记卡)");
            put("SZRCB_DEBIT","深圳农商银行(借记卡)");
            put("HRBB_DEBIT","哈尔滨银行(借记卡)");
            put("BOCD_DEBIT","成都银行(借记卡)");
            put("GDNYB_DEBIT","南粤银行(借记卡)");
            put("GDNYB_CREDIT","南粤银行(信用卡)");
            put("GZCB_DEBIT","广州银行(借记卡)");
            put("GZCB_CREDIT","广州银行(信用卡)");
            put("JSB_DEBIT","江苏银行(借记卡)");
            put("JSB_CREDIT","江苏银行(信用卡)");
            put("NBCB_DEBIT","宁波银行(借记卡)");
            put("NJCB_DEBIT","南京银行(借记卡)");
            put("JZB_DEBIT","晋中银行(借记卡)");
            put("KRCB_DEBIT","昆山农商(借记卡)");
            put("LJB_DEBIT","龙江银行(借记卡)");
            put("LNNX_DEBIT","辽宁农信(借记卡)");
            put("LZB_DEBIT","兰州银行(借记卡)");
            put("WRCB_DEBIT","无锡农商(借记卡)");
            put("ZYB_DEBIT","中原银行(借记卡)");
            put("ZJRCUB_DEBIT","浙江农信(借记卡)");
            put("WZB_DEBIT","温州银行(借记卡)");
            put("XAB_DEBIT","西安银行(借记卡)");
            put("JXNXB_DEBIT","江西农信(借记卡)");
            put("NCB_DEBIT","宁波通商银行(借记卡)");
            put("NYCCB_DEBIT","南阳村镇银行(借记卡)");
            put("NMGNX_DEBIT","内蒙古农信(借记卡)");
            put("SXXH_DEBIT","陕西信合(借记卡)");
            // The credit key is listed ahead of its debit pair further down. That order has no
            // effect, since a HashMap keeps no insertion order and lookups go by key alone.
            put("SRCB_CREDIT","上海农商银行(信用卡)");
            put("SJB_DEBIT","盛京银行(借记卡)");
            put("SDRCU_DEBIT","山东农信(借记卡)");
            put("SRCB_DEBIT","上海农商银行(借记卡)");
            put("SCNX_DEBIT","四川农信(借记卡)");
            put("QLB_DEBIT","齐鲁银行(借记卡)");
            put("QDCCB_DEBIT","青岛银行(借记卡)");
            put("PZHCCB_DEBIT","攀枝花银行(借记卡)");
            put("ZJTLCB_DEBIT","浙江泰隆银行(借记卡)");
            put("TJBHB_DEBIT","天津滨海农商行(借记卡)");
            put("WEB_DEBIT","微众银行(借记卡)");
            put("YNRCCB_DEBIT","云南农信(借记卡)");
            put("WFB_DEBIT","潍坊银行(借记卡)");
            put("WHRC_DEBIT","武汉农商行(借记卡)");
            put("ORDOSB_DEBIT","鄂尔多斯银行(借记卡)");
            put("XJRCCB_DEBIT","新疆农信银行(借记卡)");
            put("ORDOSB_CREDIT","鄂尔多斯银行(信用卡)");
            put("CSRCB_DEBIT","常熟农商银行(借记卡)");
            put("JSNX_DEBIT","江苏农商行(借记卡)");
            put("GRCB_CREDIT","广州农商银行(信用卡)");
            put("GLB_DEBIT","桂林银行(借记卡)");
            put("GDRCU_DEBIT","广东农信银行(借记卡)");
            put("GDHX_DEBIT","广东华兴银行(借记卡)");
            put("FJNX_DEBIT","福建农信银行(借记卡)");
            put("DYCCB_DEBIT","德阳银行(借记卡)");
            put("DRCB_DEBIT","东莞农商行(借记卡)");
            put("CZCB_DEBIT","稠州银行(借记卡)");
            put("CZB_DEBIT","浙商银行(借记卡)");
            put("CZB_CREDIT","浙商银行(信用卡)");
            put("GRCB_DEBIT","广州农商银行(借记卡)");
            put("CSCB_DEBIT","长沙银行(借记卡)");
            put("CQRCB_DEBIT","重庆农商银行(借记卡)");
            put("CBHB_DEBIT","渤海银行(借记卡)");
            put("BOIMCB_DEBIT","内蒙古银行(借记卡)");
            put("BOD_DEBIT","东莞银行(借记卡)");
            put("BOD_CREDIT","东莞银行(信用卡)");
            put("BOB_DEBIT","北京银行(借记卡)");
            put("BNC_DEBIT","江西银行(借记卡)");
            put("BJRCB_DEBIT","北京农商行(借记卡)");
            // Card-network entries like this one have only a credit key, and their label uses the
            // network name in place of a bank name.
            put("AE_CREDIT","AE(信用卡)");
            put("GYCB_CREDIT","贵阳银行(信用卡)");
            put("JSHB_DEBIT","晋商银行(借记卡)");
            put("JRCB_DEBIT","江阴农商行(借记卡)");
            put("JNRCB_DEBIT","江南农商(借记卡)");
            put("JLNX_DEBIT","吉林农信(借记卡)");
            put("JLB_DEBIT","吉林银行(借记卡)");
            put("JJCCB_DEBIT","九江银行(借记卡)");
            put("HXB_DEBIT","华夏银行(借记卡)");
            put("HXB_CREDIT","华夏银行(信用卡)");
            put("HUNNX_DEBIT","湖南农信(借记卡)");
            put("HSB_DEBIT","徽商银行(借记卡)");
            put("HSBC_DEBIT","恒生银行(借记卡)");
            put("HRXJB_DEBIT","华融湘江银行(借记卡)");
            put("HNNX_DEBIT","河南农信(借记卡)");
            put("HKBEA_DEBIT","东亚银行(借记卡)");
            put("HEBNX_DEBIT","河北农信(借记卡)");
            put("HBNX_DEBIT","湖北农信(借记卡)");
            put("HBNX_CREDIT","湖北农信(信用卡)");
            put("GYCB_DEBIT","贵阳银行(借记卡)");
            put("GYCB_DEBIT","贵阳银行(借记卡)");
            put("GSNX_DEBIT","甘肃农信(借记卡)");
            // The closing entries are card networks again, each with a credit key only, so the
            // debit form of these codes has no label and looks up as null.
            put("JCB_CREDIT","JCB(信用卡)");
            put("MASTERCARD_CREDIT","MASTERCARD(信用卡)");
            put("VISA_CREDIT","VISA(信用卡)");
        }
    };
}
