// Stand-in for the maker's signsdk library: the invoice platform run in process. It keeps the merchants that
// applied (with their invoice limits), the invoice links made for orders and the invoices issued.
package com.brivitra.signsdk;

import com.brivitra.polypay.PolyGateway;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class InvoiceServer {

    private static final Map<String, Map<String, Object>> MERCHANTS = new ConcurrentHashMap<>();
    /** Invoices by the caller's serial number. */
    private static final Map<String, Map<String, Object>> INVOICES = new ConcurrentHashMap<>();
    private static final Map<String, String> MERCHANT_QRCODES = new ConcurrentHashMap<>();

    /** The apply form's choices: provinces, industries, goods and taxpayer scales (code and name). */
    static final Map<String, Object> FORM = PolyGateway.fields(
            "provinces", java.util.Arrays.asList(choice("110000", "Beijing"), choice("310000", "Shanghai"), choice("440000", "Guangdong")),
            "industries", java.util.Arrays.asList(choice("5211", "Retail"), choice("6210", "Catering")),
            "goods", java.util.Arrays.asList(choice("1030201000000000000", "Food"), choice("3070401000000000000", "Catering services")),
            "taxpayerTypes", java.util.Arrays.asList(choice("1", "Small-scale taxpayer"), choice("2", "General taxpayer")));

    private InvoiceServer() {
    }

    private static Map<String, Object> choice(String code, String name) {
        return PolyGateway.fields("code", code, "name", name);
    }

    private static void chosen(String list, Object code) {
        for (Object c : (java.util.List<?>) FORM.get(list)) {
            if (((Map<?, ?>) c).get("code").equals(String.valueOf(code))) {
                return;
            }
        }
        throw new PolyGateway.Refused("no such choice in " + list + ": " + code);
    }

    /** What the merchant applied with and its invoice settings (no request keys), or null when it has not applied. */
    static synchronized Map<String, Object> merchantInfo(String merchantNum) {
        Map<String, Object> m = merchantNum == null ? null : MERCHANTS.get(merchantNum);
        if (m == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>(m);
        info.keySet().removeAll(java.util.Arrays.asList("appid", "nonceStr", "sign"));
        return info;
    }

    static synchronized Map<String, Object> handle(String base, String path, Map<String, Object> p) {
        if (blank(p.get("appid"))) {
            throw new PolyGateway.Refused("appid is missing");
        }
        String root = base == null ? "" : base.replaceAll("/+$", "");
        switch (path) {
            case "/api/invoice/merchant-apply": {
                String num = required(p, "merchantNum");
                chosen("provinces", p.get("provinceCode"));
                chosen("taxpayerTypes", p.get("taxpayerTypeNumber"));
                Map<String, Object> m = MERCHANTS.computeIfAbsent(num, k -> new HashMap<>());
                m.putAll(p);
                return PolyGateway.fields("merchantNum", num);
            }
            case "/api/invoice/setting": {
                Map<String, Object> m = merchant(p);
                BigDecimal min = amount(p.get("minNum"));
                BigDecimal max = amount(p.get("maxNum"));
                if (min != null && max != null && max.signum() > 0 && max.compareTo(min) < 0) {
                    throw new PolyGateway.Refused("maxNum is below minNum");
                }
                put(m, "minNum", p.get("minNum"));
                put(m, "maxNum", p.get("maxNum"));
                m.put("enable", "1");
                return PolyGateway.fields();
            }
            case "/api/invoice/setting-query": {
                Map<String, Object> m = merchant(p);
                return PolyGateway.fields("enable", m.containsKey("enable") ? m.get("enable") : "0");
            }
            case "/api/invoice/create-url": {
                required(p, "merchantNum");
                String serialNo = required(p, "serialNo");
                if (amount(required(p, "amount")).signum() <= 0) {
                    throw new PolyGateway.Refused("amount must be above zero");
                }
                Map<String, Object> inv = INVOICES.get(serialNo);
                if (inv == null) {
                    inv = new HashMap<>(p);
                    inv.put("status", "0");
                    inv.put("qrcodeUrl", root + "/h5/invoice?serialNo=" + serialNo);
                    INVOICES.put(serialNo, inv);
                }
                return PolyGateway.fields("qrcodeUrl", inv.get("qrcodeUrl"));
            }
            case "/api/invoice/url-query":
                return PolyGateway.fields("qrcodeUrl", invoice(p).get("qrcodeUrl"));
            case "/api/invoice/result-query": {
                Map<String, Object> inv = invoice(p);
                return PolyGateway.fields("outSerialNo", p.get("outSerialNo"), "status", inv.get("status"),
                        "invoiceCode", inv.get("invoiceCode"), "invoiceNo", inv.get("invoiceNo"),
                        "invoiceDate", inv.get("invoiceDate"), "dataFile", inv.get("dataFile"));
            }
            case "/api/non-associative/invoice/create-qrcode": {
                String num = required(p, "merchantNum");
                String url = MERCHANT_QRCODES.computeIfAbsent(num, k -> root + "/h5/invoice/merchant?merchantNum=" + k);
                return PolyGateway.fields("qrcodeUrl", url);
            }
            case "/api/non-associative/invoice-open": {
                required(p, "merchantNum");
                required(p, "buyerName");
                String serialNo = required(p, "serialNo");
                if (amount(required(p, "amount")).signum() <= 0) {
                    throw new PolyGateway.Refused("amount must be above zero");
                }
                Map<String, Object> inv = new HashMap<>(p);
                issue(inv, root);
                INVOICES.put(serialNo, inv);
                return PolyGateway.fields("invoiceNo", inv.get("invoiceNo"), "invoiceCode", inv.get("invoiceCode"));
            }
            default:
                throw new PolyGateway.Refused("no such service: " + path);
        }
    }

    private static void issue(Map<String, Object> inv, String root) {
        String number = PolyGateway.number("");
        inv.put("status", "1");
        inv.put("invoiceCode", number.substring(0, 12));
        inv.put("invoiceNo", number.substring(12));
        inv.put("invoiceDate", PolyGateway.time(new Date(), "yyyy-MM-dd HH:mm:ss"));
        inv.put("dataFile", root + "/invoice/file/" + number + ".pdf");
    }

    /** The buyer fills in the invoice link's page: the invoice is issued once; answers it with its callback address. */
    static synchronized Map<String, Object> buyerInvoices(String serialNo, String buyerName, String root) {
        Map<String, Object> inv = invoice(PolyGateway.fields("outSerialNo", serialNo));
        if (!"1".equals(inv.get("status"))) {
            inv.put("buyerName", required(PolyGateway.fields("buyerName", buyerName), "buyerName"));
            issue(inv, root);
        }
        return new HashMap<>(inv);
    }

    private static Map<String, Object> merchant(Map<String, Object> p) {
        String num = required(p, "merchantNum");
        Map<String, Object> m = MERCHANTS.get(num);
        if (m == null) {
            throw new PolyGateway.Refused("merchant " + num + " has not applied");
        }
        return m;
    }

    private static Map<String, Object> invoice(Map<String, Object> p) {
        String serialNo = required(p, "outSerialNo");
        Map<String, Object> inv = INVOICES.get(serialNo);
        if (inv == null) {
            throw new PolyGateway.Refused("invoice " + serialNo + " does not exist");
        }
        return inv;
    }

    private static String required(Map<String, Object> p, String name) {
        if (blank(p.get(name))) {
            throw new PolyGateway.Refused(name + " is missing");
        }
        return String.valueOf(p.get(name));
    }

    private static BigDecimal amount(Object v) {
        try {
            return blank(v) ? null : new BigDecimal(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            throw new PolyGateway.Refused("bad amount " + v);
        }
    }

    private static void put(Map<String, Object> m, String k, Object v) {
        if (v != null) {
            m.put(k, v);
        }
    }

    private static boolean blank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }
}
