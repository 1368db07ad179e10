// Stand-in for the Lakala terminal service (the POS terminals of a Lakala merchant number), served by this program under
// /terminal-service, where the setting lakala.terminal.host points; the stand-in HttpService sends the service's address
// (toHost) there. It answers a terminal from the merchant's Lakala devices (agent_la_cara_device of its agent_sign_la_cara).
package com.brivitra.lakala;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/terminal-service")
public class TerminalServiceController {

    private static String host = "http://127.0.0.1:8080/terminal-service";

    @Value("${lakala.terminal.host:http://127.0.0.1:8080/terminal-service}")
    public void setHost(String value) {
        host = value;
    }

    /** The url with the terminal service's address replaced by lakala.terminal.host. */
    public static String toHost(String url) {
        return url == null ? null : url.replaceFirst("^https?://203\\.0\\.113\\.10:8888", host);
    }

    @Autowired
    private JdbcTemplate jdbc;

    /** The terminal {@code number} of the Lakala merchant number {@code mchId}: data.terminalDto, or no data when it has none such. */
    @RequestMapping("/api/terminal/get/terminal")
    public Map<String, Object> terminal(@RequestParam String mchId, @RequestParam String number) {
        List<Map<String, Object>> rows = jdbc.queryForList("select d.id, d.device_code as number, d.merchant_id as merchantId, s.mch_id as mchId"
                + " from agent_la_cara_device d join agent_sign_la_cara s on s.id = d.sign_la_cara_id where s.mch_id = ? and d.device_code = ?", mchId, number);
        Map<String, Object> answer = new HashMap<>();
        if (rows.isEmpty()) {
            answer.put("code", "404");
            answer.put("msg", "terminal " + number + " of " + mchId + " does not exist");
            return answer;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("terminalDto", rows.get(0));
        answer.put("code", "200");
        answer.put("data", data);
        return answer;
    }
}
