// Stand-in for the invoicing platform: its plain HTTP endpoints (the apply form's choices, a merchant's
// application and its invoice settings), served by this program under /invoice-platform (the setting
// invoice.api.domain points there) and answered from the platform's state that the signed calls
// (DefaultClient, InvoiceServer) build.
package com.brivitra.signsdk;

import com.brivitra.polypay.PolyGateway;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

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

    private static Map<String, Object> answer(String merchantNum, Map<String, Object> data) {
        return data == null ? PolyGateway.fields("success", false, "errMsg", "merchant " + merchantNum + " has not applied")
                : PolyGateway.fields("success", true, "data", data);
    }
}
