// Stand-in for the invoicing platform: its plain HTTP endpoints (the apply form's choices, a merchant's
// application and its invoice settings), served by this program under /invoice-platform (the setting
// invoice.api.domain points there) and answered from the platform's state that the signed calls
// (DefaultClient, InvoiceServer) build; and the invoice link's page, where the buyer's title issues the invoice.
package com.brivitra.signsdk;

import com.brivitra.polypay.PolyGateway;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequestMapping("/invoice-platform")
public class InvoicePlatformController {

    /** The address itself: answers that the platform runs. */
    @RequestMapping("")
    public Map<String, Object> running() {
        return PolyGateway.fields("success", true);
    }

    @RequestMapping("/api/form/list")
    public Map<String, Object> formList() {
        return PolyGateway.fields("success", true, "data", InvoiceServer.FORM);
    }

    @RequestMapping("/api/invoice-apply/info")
    public Map<String, Object> applyInfo(@RequestParam(required = false) String merchantNum) {
        return answer(merchantNum, InvoiceServer.merchantInfo(merchantNum));
    }

    @RequestMapping("/api/invoice-setting-query")
    public Map<String, Object> settingQuery(@RequestParam(required = false) String merchantNum) {
        Map<String, Object> m = InvoiceServer.merchantInfo(merchantNum);
        return answer(merchantNum, m == null ? null : PolyGateway.fields("merchantNum", merchantNum,
                "enable", m.containsKey("enable") ? m.get("enable") : "0", "minNum", m.get("minNum"), "maxNum", m.get("maxNum")));
    }

    /** The invoice link's page: the buyer's title issues the invoice, and the platform sends its notice to the link's callback. */
    @RequestMapping("/h5/invoice")
    public Map<String, Object> buyerInvoices(@RequestParam String serialNo, @RequestParam(required = false) String buyerName,
            HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> inv;
        try {
            inv = InvoiceServer.buyerInvoices(serialNo, buyerName, request.getRequestURL().toString().replaceAll("/h5/invoice$", ""));
        } catch (PolyGateway.Refused e) {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return PolyGateway.fields("success", false, "errMsg", e.getMessage());
        }
        // The notice goes as a JSON body, with the same fields as query parameters for the callbacks that read those.
        Map<String, Object> notice = PolyGateway.fields("outSerialNo", serialNo);
        UriComponentsBuilder url = UriComponentsBuilder.fromHttpUrl(String.valueOf(inv.get("callBackUrl"))).queryParam("outSerialNo", serialNo);
        for (String k : new String[] {"status", "invoiceCode", "invoiceNo", "invoiceDate", "dataFile"}) {
            notice.put(k, inv.get(k));
            url.queryParam(k, inv.get(k));
        }
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        String answer = new RestTemplate().postForObject(url.build().encode().toUri(), new HttpEntity<>(notice, json), String.class);
        return PolyGateway.fields("success", true, "invoiceCode", inv.get("invoiceCode"), "invoiceNo", inv.get("invoiceNo"), "notice", answer);
    }

    private static Map<String, Object> answer(String merchantNum, Map<String, Object> data) {
        return data == null ? PolyGateway.fields("success", false, "errMsg", "merchant " + merchantNum + " has not applied")
                : PolyGateway.fields("success", true, "data", data);
    }
}
